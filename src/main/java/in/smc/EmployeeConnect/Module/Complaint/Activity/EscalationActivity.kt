/*
 * Shows the escalation report for one service, optionally tied to a notification passed in the
 * launching intent. onCreate reads that notification, the service ID and the required service
 * name, sets up the toolbar, then has init place an EscalationReportFragment seeded with the
 * notification and a user status. A back-stack listener keeps the toolbar title and home icon in
 * step with the fragments through syncActionBarArrowState. The home button bypasses the back
 * stack: it returns the notification to the caller as the result and finishes.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.Complaint.Fragment.EscalationReportFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.Gcm.ObjNotification
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

import java.io.Serializable

class EscalationActivity : BaseActivity() {
    /**
     * Null unless the intent carries "NotificationObject"; it is sent back unchanged as the
     * "result" extra when the home button closes the activity.
     */
    private var objNotification: ObjNotification? = null
    internal var serviceID: Int = 0
    private var serviceName: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)

        if (intent.hasExtra("NotificationObject"))
            // The cast throws if the extra is present but is not an ObjNotification.
            objNotification = intent.getSerializableExtra("NotificationObject") as ObjNotification

        serviceID = intent.getIntExtra("ServiceID", 0)
        // ServiceName is required; the !! throws when it is missing.
        serviceName = intent.getStringExtra("ServiceName")!!

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this,
                FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    private fun init() {
        val escalationReportFragment = EscalationReportFragment()
        // With no notification the fragment gets a new ObjNotification rather than null;
        // "USER_STATUS" defaults to 0 when absent.
        escalationReportFragment.sharedInstance(objNotification ?: ObjNotification(), intent.getIntExtra("USER_STATUS", 0))

        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        escalationReportFragment.setArguments(bundle)
        BaseFragment.replaceFragmentInContainer(escalationReportFragment, findViewById<RelativeLayout>(R.id.fragmentContainer).id, supportFragmentManager)

        // Registered only after the first fragment is placed; as a property initializer, the
        // listener already exists at this point.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    override fun onBackPressed() {
        // Only delegates, so the system back key pops a fragment or closes the activity without
        // the setResult call that the home button makes.
        super.onBackPressed()
    }

    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragmentManager = supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            // Only the escalation report tag counts, and its "ActionTitle" argument wins. Each
            // untagged fragment earlier in the list resets the title to serviceName, and arguments
            // without "ActionTitle" give a null title.
            if(fragment == fragmentManager.findFragmentByTag("fragment_escalation_report_complaint")) {
                val bundle = fragment.arguments
                val title = if (bundle != null) bundle.getString("ActionTitle") else serviceName
                toolBarWithIconTitle(
                        IconDrawable(this, FontAwesomeIcons.fa_close), title)
                break
            }else{
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }


        }
        // Posted so the icon update reads backStackEntryCount after this callback returns; a
        // non-empty stack gets the back arrow through one more post, an empty one the close icon.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    if (supportFragmentManager.backStackEntryCount >= 1) { // show back button
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)

                            }
                        })

                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@EscalationActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())

                    } else if (supportFragmentManager.backStackEntryCount < 1) { // show menu button
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@EscalationActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())

                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                val data = Intent()
                // The cast keeps the extra typed as Serializable; with no notification the extra
                // holds null, yet the result is still RESULT_OK.
                data.putExtra("result", objNotification as Serializable?)
                setResult(Activity.RESULT_OK, data)
                finish()
                // For the home item the super call below is never reached, and the activity closes
                // even while fragments remain on the back stack.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
