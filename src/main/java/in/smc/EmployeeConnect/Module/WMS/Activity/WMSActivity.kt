/*
 * Hosts WMSFragment, passing along the ServiceID from the starting intent, and keeps the toolbar
 * in step with the fragment back stack. onCreate reads the extras and sets up the toolbar with the
 * service name before calling init. init places the fragment and then registers the back-stack
 * listener. On each back-stack change, syncActionBarArrowState picks a title from the tagged
 * fragments and swaps the home indicator between a back arrow and a close icon.
 */
package `in`.smc.EmployeeConnect.Module.WMS.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.WMS.Fragment.WMSFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class WMSActivity : BaseActivity() {

    internal var serviceID: Int = 0
    private var serviceName: String = ""
    lateinit var fragmentContainer: RelativeLayout
    val types = arrayOf("Total Work Assigned", "Pending Work", "In Progress Work", "Completed Work")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val bundle = intent

        serviceID = bundle.getIntExtra("ServiceID", 0)
        // ServiceName must be supplied by the caller; if the extra is missing, the non-null
        // assertion throws a NullPointerException and the activity fails to start.
        serviceName = bundle.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button is routed to onBackPressed, and the event is still passed on to the
        // superclass afterwards.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val wmsFragment = WMSFragment()
        val arLoad = Bundle()
        arLoad.putInt("ServiceID", serviceID)
        wmsFragment.arguments = arLoad
        BaseFragment.replaceFragmentInContainer(wmsFragment, fragmentContainer.id, supportFragmentManager)
        // Registered once here, so every later back-stack change resyncs the toolbar title and
        // home icon.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)

    }

    private val mOnBackStackChangedListener: FragmentManager.OnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        syncActionBarArrowState()
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Fragments are scanned in the manager's order. Any fragment that does not match resets
        // the title to serviceName, and the first one matching a listed tag sets its own title and
        // ends the loop. For fragments [WMSFragment, assign_work], the title goes to serviceName,
        // then to the assign_work ActionTitle. With no fragments the title is left as it was.
        for (objectFragment in supportFragmentManager.fragments) {
            if (objectFragment == supportFragmentManager.findFragmentByTag("fragment_depo_master")
                    || objectFragment == supportFragmentManager.findFragmentByTag("fragment_vehicle_master")
                    || objectFragment == supportFragmentManager.findFragmentByTag("fragment_staff_detail")
                    || objectFragment == supportFragmentManager.findFragmentByTag("fragment_assign_work")
                    || objectFragment == supportFragmentManager.findFragmentByTag("fragment_my_work_detail")
                    || objectFragment == supportFragmentManager.findFragmentByTag("fragment_work_assignment_report")
                    || objectFragment == supportFragmentManager.findFragmentByTag("fragment_depo_work_summary_report")) {
                val bundle = objectFragment.arguments
                var strActionTitle: String? = ""
                // A matching fragment that has no arguments falls back to the service name instead
                // of an ActionTitle.
                if (bundle != null) {
                    strActionTitle = bundle.getString("ActionTitle")
                } else {
                    strActionTitle = serviceName
                }
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), strActionTitle)

                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // Posting defers the indicator change until the current back-stack callback has returned,
        // and the inner post defers the back-arrow case by one more message.
        Handler().post(Runnable {
            val actionBar = supportActionBar ?: return@Runnable
            if (supportFragmentManager.backStackEntryCount >= 1) {
                Handler().post {
                    actionBar.setHomeButtonEnabled(false)
                    actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }
            } else if (supportFragmentManager.backStackEntryCount == 0) {
                // With an empty stack the close icon returns, tinted with the icons colour and
                // sized for the action bar.
                actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
            } else if (supportFragmentManager.backStackEntryCount < 1) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
            }
        })
    }

}
