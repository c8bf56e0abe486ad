/*
 * Hosts the CSLL screens in one container. onCreate reads the service ID and name from the
 * launching intent and shows the name in the toolbar with a close icon. init then places
 * CSLLMainFragment in the container and passes it the service ID. After that, every back stack
 * change runs syncActionBarArrowState, which resets the title and switches the home icon between a
 * close icon and a back arrow. onOptionsItemSelected sends the home button to onBackPressed, so
 * the same button acts as back whichever icon is shown.
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.CSLL.Fragment.CSLLMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class CSLLActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    private var serviceName: String = ""
    var updatedLocationPosition = -1

    /**
     * Held in a field so that the one instance registered in init is what answers back stack
     * changes.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The intent must carry ServiceName: the !! throws NullPointerException if it is missing.
        // A missing ServiceID instead falls back to 0.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    private fun init() {
        val fragment = CSLLMainFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)

        // This listener fires only on back stack changes, so the first title and icon come from
        // onCreate, not from here.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Only the fragment tagged fragment_csll supplies its own title, read from its
            // ActionTitle argument, or serviceName when it has no arguments. Any fragment checked
            // before it resets the title to serviceName. The loop stops at the tagged fragment, so
            // its title wins when it is present.
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_csll")) {
                val arguments = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arguments != null) arguments.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }
        // The icon update is posted to run after this callback returns. With one or more back
        // stack entries, the back arrow setup is posted once more. With zero entries, the close
        // icon, tinted with the icons colour and sized for the action bar, is put back.
        Handler().post(object : Runnable {
            override fun run() {
                val ab: ActionBar? = supportActionBar
                if (ab != null) {
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {
                                ab.setHomeButtonEnabled(false)
                                ab.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                ab.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        ab.setHomeAsUpIndicator(IconDrawable(this@CSLLActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        ab.setDisplayHomeAsUpEnabled(true)
                        ab.setHomeButtonEnabled(true)
                        ab.setHomeAsUpIndicator(IconDrawable(this@CSLLActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }

            }
        })
    }


}
