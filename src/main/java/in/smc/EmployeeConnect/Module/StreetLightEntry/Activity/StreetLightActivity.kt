/*
 * Hosts the street light entry screen. onCreate reads ServiceID and ServiceName from the launching
 * Intent, sets a close-icon toolbar titled with the service name, and places
 * StreetLightEntryMainFragment in the container. After that, a back stack listener keeps the
 * toolbar title and home indicator in step with the fragments on screen. The home button is routed
 * to onBackPressed.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.StreetLightEntry.Fragment.StreetLightEntryMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class StreetLightActivity : BaseActivity() {
    internal var serviceID = 0
    lateinit var fragmentContainer: RelativeLayout
    private var serviceName: String = ""

    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
         serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! makes a missing ServiceName extra throw; a missing ServiceID falls back to 0.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    /**
     * The home item still falls through to super, whose result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        // The fragment receives only ServiceID; the service name stays in this activity.
        val entryMainFragment : StreetLightEntryMainFragment = StreetLightEntryMainFragment()
        val args = Bundle()
        args.putInt("ServiceID", serviceID)
        entryMainFragment.arguments = args

        BaseFragment.replaceFragmentInContainer(entryMainFragment, fragmentContainer.id, supportFragmentManager)

        // The listener is registered once the first replace has been requested; each later back
        // stack change calls syncActionBarArrowState.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Walks the attached fragments in order. Each one before the fragment tagged
        // fragment_street_light_entry resets the title to serviceName, and the tagged one sets its
        // ActionTitle argument as the title and stops the loop. With no fragments the title is
        // left unchanged.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_street_light_entry")) {
                val arguments = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arguments != null) arguments.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }
        // The indicator update is posted to this thread's looper, so it runs after the current
        // message finishes.
        Handler().post(object : Runnable {
            override fun run() {
                val actionbar = supportActionBar
                if (actionbar != null) {
                    // For example, one entry on the back stack gives a back arrow, posted once
                    // more. Popping to zero restores the close icon without touching the
                    // display-home flag.
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionbar.setHomeButtonEnabled(false)
                                actionbar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionbar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        actionbar.setHomeAsUpIndicator(IconDrawable(this@StreetLightActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        actionbar.setDisplayHomeAsUpEnabled(true)
                        actionbar.setHomeButtonEnabled(true)
                        actionbar.setHomeAsUpIndicator(IconDrawable(this@StreetLightActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }
}
