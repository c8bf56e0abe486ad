/*
 * Hosts one service screen: reads the service ID and name from the launching intent, shows a
 * fragment for that service in the layout's container and keeps the toolbar in step with the
 * fragment back stack. Each back stack change runs syncActionBarArrowState, which picks the
 * toolbar title from the visible fragments and then picks the home indicator from the back stack
 * depth.
 */
package `in`.smc.EmployeeConnect.Module.D2DPoi.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.D2DPoi.Fragement.D2DPoiFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

import androidx.fragment.app.FragmentManager

class D2DPoiActivity : BaseActivity() {

    /**
     * Falls back to 0 when the intent has no "ServiceID" extra; it is forwarded to the fragment
     * under the same key.
     */
    internal var serviceID: Int = 0
    private var serviceName = ""
    lateinit var fragmentContainer: RelativeLayout

    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry "ServiceName", or the non-null assertion throws during
        // creation.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The home button acts like the system back button, so it pops a fragment or closes
            // the screen.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val d2DPoiFragment = D2DPoiFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        d2DPoiFragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(d2DPoiFragment, fragmentContainer.id, supportFragmentManager)
        // Registered after the first replace, so changes from then on trigger the toolbar sync.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    // Updates the toolbar title and the home indicator after the back stack changes.
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragments = supportFragmentManager.fragments

        for (fragment in fragments) {
            // If the fragment tagged "fragment_mark_poi" is present, its "ActionTitle" argument
            // becomes the title and the loop stops; other fragments reset the title to the service
            // name.
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_mark_poi")) {
                val arguments = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arguments != null) arguments.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }

        }

        // Posted to the handler so the action bar is updated after the back stack change has
        // finished.
        Handler().post {
            val supportActionBar = supportActionBar

            if (supportActionBar != null) {
                val backStackEntryCount = supportFragmentManager.backStackEntryCount
                // With one or more entries, for example after pushing a second fragment, the
                // standard back arrow is shown.
                if (backStackEntryCount >= 1) {
                    Handler().post {
                        supportActionBar.setHomeButtonEnabled(false)
                        supportActionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    }

                } else {
                    // With an empty back stack, the close icon is shown, tinted and sized for the
                    // action bar.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        supportActionBar.setHomeAsUpIndicator(IconDrawable(this@D2DPoiActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                        supportActionBar.setHomeButtonEnabled(true)
                        supportActionBar.setHomeAsUpIndicator(IconDrawable(this@D2DPoiActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        }
    }

}
