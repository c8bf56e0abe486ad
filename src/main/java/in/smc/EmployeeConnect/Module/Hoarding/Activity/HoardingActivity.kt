/*
 * Hosts the hoarding screens for one service. It reads the service id and name from the launching
 * intent, shows the root fragment with that id and keeps the toolbar in step with the fragment
 * back stack. Each back stack change first retitles the toolbar from the arguments of a tagged
 * fragment. It then switches the home icon between a close icon and a back arrow on a later pass
 * of the message queue.
 */
package `in`.smc.EmployeeConnect.Module.Hoarding.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.Hoarding.Fragment.HoardingRootFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class HoardingActivity : BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    /**
     * Service id from the intent extra "ServiceID", 0 when absent, handed to the root fragment in
     * its arguments.
     */
    internal var serviceID: Int = 0
    /**
     * Service name from the intent, used as the toolbar title whenever no tagged fragment supplies
     * its own "ActionTitle".
     */
    private var serviceName: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        serviceID = intent.getIntExtra("ServiceID", 0)
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        // The first title is the service name with a close icon, set before any fragment is added.
        toolBarWithIconTitle(IconDrawable(this@HoardingActivity, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    /**
     * The home button runs the normal back handling, which pops a fragment or finishes the
     * activity; the return value still comes from super rather than a fixed true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val mFragment = HoardingRootFragment()
        val args = Bundle()
        args.putInt("ServiceID", serviceID)
        mFragment.arguments = args
        // The root fragment gets ServiceID in its arguments so it can work with that service.
        BaseFragment.replaceFragmentInContainer(mFragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Declared below init() but initialised when the activity is constructed, before onCreate
     * calls init(), so init() registers a ready listener.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // The first fragment that is one of the four tagged fragments sets the title from its
        // "ActionTitle" argument, or the service name if it has no arguments, and stops the loop;
        // each fragment checked before that match sets the service name title.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_add_hoarding_detail")
                    || fragment == supportFragmentManager.findFragmentByTag("fragment_hoarding_list")
                    || fragment == supportFragmentManager.findFragmentByTag("fragment_illegal_hoarding_list")
                    || fragment == supportFragmentManager.findFragmentByTag("fragment_hoarding_summary_report")) {
                val actionBarTitle = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this@HoardingActivity, FontAwesomeIcons.fa_close), if (actionBarTitle != null) actionBarTitle.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this@HoardingActivity, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // Posting defers the icon update to a later pass of this thread's message queue, after the
        // back stack change has been handled.
        Handler().post(Runnable {
            // Nothing to update without an action bar
            val actionBar = supportActionBar ?: return@Runnable
            val count = supportFragmentManager.backStackEntryCount

            // Example: after one fragment is pushed the count is 1 and the back arrow shows;
            // popping it brings the count to 0 and the close icon returns.
            if (count >= 1) {
                // Home as up indicator
                Handler().post {
                    actionBar.setHomeButtonEnabled(false)
                    actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }

            } else if (supportFragmentManager.backStackEntryCount == 0) {
                actionBar.setHomeAsUpIndicator(IconDrawable(this@HoardingActivity,
                        FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
            } else if (supportFragmentManager.backStackEntryCount < 1) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                actionBar.setHomeAsUpIndicator(IconDrawable(this@HoardingActivity,
                        FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
            }
        })
    }
}
