/*
 * Hosts the complaint screens for one service. onCreate reads the service ID, the service name and
 * a pending-complaints flag from the launching intent, sets up the toolbar, then has init place
 * either a count fragment or a home fragment in the container; both get the service ID as their
 * "ServiceID" argument. From then on, a back-stack listener calls syncActionBarArrowState on every
 * change. That method retitles the toolbar from the tagged fragment that is showing and swaps the
 * home icon between a back arrow and a close icon.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.Complaint.Fragment.ComplainHomeFragment
import `in`.smc.EmployeeConnect.Module.Complaint.Fragment.ComplaintCountFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class ComplaintHomeActivity : BaseActivity() {
    /**
     * Taken from the launching intent, 0 when the "ServiceID" extra is absent, and handed on to
     * whichever fragment init creates.
     */
    internal var serviceID: Int = 0
    /**
     * Chooses the first fragment in init: true shows the count fragment, false (the default) the
     * home fragment.
     */
    internal var setPendingComplaintsFragment: Boolean = false
    /**
     * Fallback toolbar title, used whenever no tagged fragment supplies an "ActionTitle" through
     * its arguments.
     */
    private var serviceName: String = ""
    lateinit var fragmentContainer: RelativeLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The "ServiceName" extra is required; the !! throws when the intent lacks it.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById<RelativeLayout>(`in`.smc.ec.R.id.fragmentContainer)

        setPendingComplaintsFragment = intent.getBooleanExtra("PendingComplaintFragment", false)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        // Must run last, because init reads serviceID, setPendingComplaintsFragment and
        // fragmentContainer, all set above.
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button goes through onBackPressed, so it pops a fragment when the back stack
        // has one and otherwise closes the activity; the super call below still runs afterwards.
        if (item.itemId == android.R.id.home) { // back button
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private  fun init() {
        if (setPendingComplaintsFragment) {
            val fragmentComplainHome = ComplaintCountFragment()
            fragmentComplainHome.sourceType = 0
            fragmentComplainHome.sharedInstance(1)

            val bundle = Bundle()
            bundle.putInt("ServiceID", serviceID)
            fragmentComplainHome.arguments = bundle
            BaseFragment.replaceFragmentInContainer(fragmentComplainHome, fragmentContainer.id, supportFragmentManager)
        } else {
            val fragmentComplainHome = ComplainHomeFragment()
            val bundle = Bundle()
            bundle.putInt("ServiceID", serviceID)
            fragmentComplainHome.setArguments(bundle)
            BaseFragment.replaceFragmentInContainer(fragmentComplainHome, fragmentContainer.id, supportFragmentManager)
        }

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)

    }

    /**
     * As a property initializer this is set when the activity is constructed, so it already exists
     * when onCreate reaches init, even though it is declared below it.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragmentManager = supportFragmentManager
        // Example: with fragments [untagged, tagged "fragment_filed_complaint" with ActionTitle
        // "X"], the first pass sets serviceName and the second sets "X" and stops; an empty list
        // leaves the title untouched.
        for (fragment in fragmentManager.fragments) {
            if(fragment == fragmentManager.findFragmentByTag("fragment_pending_complaint") ||
                    fragment == fragmentManager.findFragmentByTag("fragment_complied_complaint") ||
                    fragment == fragmentManager.findFragmentByTag("fragment_filed_complaint") ||
                    fragment == fragmentManager.findFragmentByTag("fragment_complaint_dashboard") ||
                    fragment == fragmentManager.findFragmentByTag("fragment_review_complaints") ||
                    fragment == fragmentManager.findFragmentByTag("fragment_nodal_officer_dashboard") ||
                    fragment == fragmentManager.findFragmentByTag("fragment_reopen_report_complaints")) {
                val bundle = fragment.arguments
                // A tagged fragment that has arguments but no "ActionTitle" gives a null title;
                // serviceName is used only when the fragment has no arguments at all.
                val title = if (bundle != null) bundle.getString("ActionTitle") else serviceName
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), title)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }
        // Posted to the current thread's looper, so the icon update runs after this callback
        // returns and reads backStackEntryCount at that later point.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    // With at least one entry, a second post delays the switch once more; the home
                    // button is disabled but the up indicator is shown as a back arrow.
                    if (supportFragmentManager.backStackEntryCount >= 1) { // show back button
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)

                            }
                        })

                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        // At the root the indicator returns to the close icon set in onCreate;
                        // display-home-as-up is left as it was.
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@ComplaintHomeActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())

                    } else if (supportFragmentManager.backStackEntryCount < 1) { // show menu button
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@ComplaintHomeActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())

                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calls super first, then only logs; the activity itself does nothing with the result.
        Log.e("references", "onActivityResult ____  ComplaintHomeActivity ")
    }
}
