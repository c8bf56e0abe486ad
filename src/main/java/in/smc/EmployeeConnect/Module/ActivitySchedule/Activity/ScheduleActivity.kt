/*
 * Hosts a ScheduleFragment in a single container and keeps the toolbar title and home indicator
 * matched to the fragment back stack. onCreate reads ServiceID and ServiceName from the launching
 * intent and builds the toolbar. It then calls init, which places the fragment and registers the
 * back-stack listener. Each back-stack change after that runs syncActionBarArrowState, which
 * resets the title from the visible tagged fragment and then, later on the main thread, the home
 * indicator.
 */
package `in`.smc.EmployeeConnect.Module.ActivitySchedule.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.ActivitySchedule.Fragement.ScheduleFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class ScheduleActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    private var serviceName: String = ""
    /**
     * This listener is kept in a field so that init registers this exact instance with
     * supportFragmentManager.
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
        // The !! makes onCreate throw when the intent has no ServiceName extra, while a missing
        // ServiceID falls back to 0.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home starts a back press, but the result of super is still returned for every item, home
        // included.
        when {
            item.itemId == android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only ServiceID is passed to the fragment, and serviceName stays here as the default toolbar
     * title.
     */
    private fun init() {

        val fragment = ScheduleFragment()

        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fragment.arguments = bundle

        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // The first fragment in the list that matches one of the three tags sets the title from
        // its ActionTitle argument, or from serviceName if it has no arguments, and stops the
        // loop. If no fragment matches, every pass writes serviceName, so that becomes the final
        // title. An empty fragment list leaves the title unchanged.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment === supportFragmentManager.findFragmentByTag("fragment_todays_route_schedule")
                    || fragment === supportFragmentManager.findFragmentByTag("fragment_schedule_machines_routes")
                    || fragment === supportFragmentManager.findFragmentByTag("fragment_add_new_route")) {
                val bundle = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (bundle != null) bundle.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }


        // This work is posted to the main-thread queue, so it runs after the current back-stack
        // callback returns and reads the entry count at that later time. With one or more entries,
        // a second post delays it again and then shows the back arrow. With no entries, it shows
        // the close icon.
        Handler().post {
            val actionBar = supportActionBar
            if (actionBar != null) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize())
                }
            }
        }

    }


}
