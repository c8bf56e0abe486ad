/*
 * Hosts one of three attendance screens, chosen from the launch extras, and keeps the toolbar
 * title and navigation icon in step with the fragment back stack. onCreate reads the extras and
 * cancels the launching notification when an id was passed. It then sets up the toolbar and calls
 * init, which places the first fragment and registers the back-stack listener. Each back-stack
 * change runs syncActionBarArrowState, which retitles the toolbar from a tagged fragment's
 * arguments and switches between a close icon and a back arrow. Activity results are forwarded
 * only to the fragment tagged for marking attendance.
 */
package `in`.smc.EmployeeConnect.Module.GpsAttendance.Activity

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment.ApplyLeaveFragment
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment.GpsAtnHomeFragment
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment.MarkGpsAtnFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class GpsAtnHomeActivity : BaseActivity() {

    /**
     * Assigned in onCreate before init uses it; reading it earlier throws.
     */
    lateinit var fragmentContainer: RelativeLayout
    private var isMarkAttendance = false
    private var isGiveReason = false
    internal var serviceID: Int = 0
    private var serviceName: String = ""
    /**
     * -1 means no notification id was passed, so nothing is cancelled.
     */
    private var notificationId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! throws if the ServiceName extra is missing.
        serviceName = intent.getStringExtra("ServiceName")!!

        // isGiveReason is read only when the isMarkAttendance extra is absent. If that extra is
        // present but false, neither flag ends up true and the home fragment is shown.
        if (intent.hasExtra("isMarkAttendance")) {
            isMarkAttendance = intent.getBooleanExtra("isMarkAttendance",
                    false)
        } else if (intent.hasExtra("isGiveReason")) {
            isGiveReason = intent.getBooleanExtra("isGiveReason",
                    false)
        }

        if (intent.hasExtra("notificationId")) {
            notificationId = intent.getIntExtra("notificationId", -1)
        }

        if (notificationId != -1) {
            val notificationManager = getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }


    /**
     * Only the fragment under this tag receives results. init gives that tag only in the
     * mark-attendance branch, so other fragments get nothing through this path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment =
                supportFragmentManager.findFragmentByTag("fragment_mark_gps_atn")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The default onBackPressed pops the back stack or, when it is empty, finishes the activity.
     * This matches the close icon set for an empty stack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {

        // The first true flag wins. Each branch puts its own arguments in a fresh Bundle before
        // replacing the container's content.
        if (isMarkAttendance) {
            val bundle = Bundle()
            bundle.putString("attendance_time", "In Time")
            val markGpsAtnFragment: Fragment = MarkGpsAtnFragment()
            markGpsAtnFragment.arguments = bundle
            BaseFragment.replaceFragmentInContainer(markGpsAtnFragment, fragmentContainer.id,
                    "fragment_mark_gps_atn", supportFragmentManager)
        } else if (isGiveReason) {
            val applyLeaveFragment = ApplyLeaveFragment()
            val bundle = Bundle()
            bundle.putBoolean("isFromNotification", true)
            applyLeaveFragment.arguments = bundle
            BaseFragment.replaceFragmentInContainer(applyLeaveFragment,
                    fragmentContainer.id, supportFragmentManager)
        } else {
            val fragment = GpsAtnHomeFragment()
            val bundle = Bundle()
            bundle.putInt("ServiceID", serviceID)
            fragment.arguments = bundle
            BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        }
        // Registered after the first fragment is placed, so that first placement happens before
        // the listener is added.
        supportFragmentManager.addOnBackStackChangedListener(
                mOnBackStackChangedListener)
    }

    /**
     * Property initializers run at construction, before onCreate calls init, so this is non-null
     * when registered.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Fragments not matching any tag reset the title to serviceName. The first fragment that
        // matches a tag sets its own title and stops the loop. With no fragments, the title is
        // left unchanged.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {

            if (fragment == supportFragmentManager.findFragmentByTag(
                            "fragment_who_is_in") || fragment == supportFragmentManager.findFragmentByTag(
                            "fragment_mark_gps_atn") || fragment == supportFragmentManager.findFragmentByTag(
                            "fragment_my_atn_log") || fragment == supportFragmentManager.findFragmentByTag(
                            "fragment_apply_leave") || fragment == supportFragmentManager.findFragmentByTag(
                            "fragment_dashboard") || fragment == supportFragmentManager.findFragmentByTag(
                            "fragment_my_leave_report")) {
                val args = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close),
                        if (args != null) args.getString("ActionTitle") else serviceName)
                break
            }

            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        }

       // Handler() binds to this main-thread looper, so the icon update runs as a later message
       // rather than inside this back-stack callback.
       Handler().post(object: Runnable{
            override fun run() {
                val ab = supportActionBar
                if (ab != null) {
                    val count = supportFragmentManager.backStackEntryCount
                    // For one or more entries, a second post sets the back arrow and shows the up
                    // control.
                    if (count >= 1) {

                        Handler().post(object: Runnable{
                            override fun run() {
                                ab.setHomeButtonEnabled(false)
                                ab.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                ab.setDisplayHomeAsUpEnabled(true)
                            }
                        })

                    } else {
                        // An empty stack gets the close icon, with the display flags left as they
                        // were.
                        if (supportFragmentManager.backStackEntryCount == 0) {
                            ab.setHomeAsUpIndicator(
                                    IconDrawable(this@GpsAtnHomeActivity, FontAwesomeIcons.fa_close).colorRes(
                                            R.color.icons).actionBarSize())
                        } else if (supportFragmentManager.backStackEntryCount< 1) {
                            ab.setDisplayHomeAsUpEnabled(true)
                            ab.setHomeButtonEnabled(true)
                            ab.setHomeAsUpIndicator(
                                    IconDrawable(this@GpsAtnHomeActivity, FontAwesomeIcons.fa_bars).colorRes(
                                            R.color.icons).actionBarSize())
                        }
                    }
                }
            }
        })
    }


}
