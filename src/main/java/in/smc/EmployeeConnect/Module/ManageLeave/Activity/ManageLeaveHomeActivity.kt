/*
 * Hosts the leave-management screen. On creation it reads a service ID and name from the launching
 * intent, shows the name as the toolbar title with a close icon, and places a
 * ManageLeaveHomeFragment carrying the service ID into the container. A back-stack listener keeps
 * the toolbar in step with navigation: it takes the title from the ActionTitle argument of certain
 * tagged fragments, and it switches the home indicator between a back arrow while entries are
 * stacked and a close icon when the stack is empty. The home button routes to onBackPressed, which
 * pops a fragment or leaves the screen.
 */
package `in`.smc.EmployeeConnect.Module.ManageLeave.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.ManageLeave.Fragment.ManageLeaveHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class ManageLeaveHomeActivity : BaseActivity() {

    /**
     * Assigned in onCreate before init uses its id as the fragment target, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentContainer: RelativeLayout

    private var serviceName: String = ""

    companion object {
        const val EMP_TYPE_SAFAI_KAMDAR = 1
        const val EMP_TYPE_SUPERVISING_STAFF = 2
    }


    internal var serviceID: Int = 0

    var updatedDevicePosition: Int = -1
    var updatedLocationPosition: Int = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // ServiceName is a required extra: if the intent lacks it, the non-null assertion throws
        // and onCreate fails.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()

        // Initial title, which syncActionBarArrowState may replace whenever the back stack
        // changes.
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close),
                "$serviceName")

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // android.R.id.home is the toolbar's home button; after handling it, the call still falls
        // through to the superclass result.
        if (id == android.R.id.home) {
            onBackPressed()
        }


        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes serviceID to the fragment through its arguments, where the fragment reads it in
     * onCreateView, then registers the listener that drives syncActionBarArrowState.
     */
    private fun init() {
        val fMObj: Fragment = ManageLeaveHomeFragment()
        val fm = fMObj

        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fm.arguments = bundle

        BaseFragment.Companion.replaceFragmentInContainer(fm, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager
                .addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * A property initialized at construction, so it already exists when init registers it during
     * onCreate.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Walks the attached fragments: a non-tagged fragment resets the title to serviceName, and
        // the first tagged one sets its own title and stops the loop. For example, with [home,
        // device survey] the title ends as the survey's ActionTitle. With no fragments, the title
        // is left unchanged.
        for (openFragment in supportFragmentManager.fragments) {
            if (openFragment == supportFragmentManager
                            .findFragmentByTag("fragment_location_survey") ||
                    openFragment == supportFragmentManager
                            .findFragmentByTag("fragment_device_survey") ||
                    openFragment == supportFragmentManager.findFragmentByTag("fragment_manage_weekly_off") ||
                    openFragment == supportFragmentManager
                            .findFragmentByTag("fragment_attendance_dashboard") ||
                    openFragment == supportFragmentManager
                            .findFragmentByTag("fragment_daily_employee_detail") ||
                    openFragment == supportFragmentManager
                            .findFragmentByTag("fragment_view_bandobast")) {
                val args = openFragment.arguments
                // A tagged fragment without arguments falls back to serviceName; one whose
                // arguments lack ActionTitle passes a null title.
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close),
                        if (args != null) args.getString("ActionTitle") else serviceName)
                break
            } else
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close),
                        "$serviceName")
        }

        // Posted to the current thread's looper, so the indicator changes run after this
        // back-stack callback has returned.
        val handler = Handler()
        handler.post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    // With one or more entries it shows the standard back arrow, posted once more
                    // so that it is applied after this outer runnable.
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        val handler = Handler()
                        handler.post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        // With an empty stack only the indicator is swapped to the close icon; the
                        // display and enabled flags keep their earlier values.
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@ManageLeaveHomeActivity,
                                FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())


                    } else if (supportFragmentManager.backStackEntryCount < 1) {

                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@ManageLeaveHomeActivity,
                                FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }

        })

    }
}
