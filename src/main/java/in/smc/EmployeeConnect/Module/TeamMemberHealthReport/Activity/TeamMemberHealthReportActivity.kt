/*
 * Hosts the team member health report screen. onCreate inflates the shared base layout, gives the
 * toolbar a close icon and the serviceName title, and places a TeamMemberHealthReportFragment in
 * the container. The toolbar home button always finishes the activity, while the back key is left
 * to BaseActivity. A back stack listener, registered after the first fragment is placed, keeps the
 * toolbar title and home indicator matched to the fragments shown and the depth of the back stack.
 */
package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Fragment.TeamMemberHealthReportFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class TeamMemberHealthReportActivity : BaseActivity() {

    internal var serviceID: Int = 0
    /**
     * Set in onCreate before init() uses its id as the fragment container.
     */
    lateinit var fragmentContainer: RelativeLayout

    /**
     * Initial toolbar title, and the fallback title whenever the tagged fragment is missing or has
     * no arguments.
     */
    private var serviceName = "Health Report of Team Member"


    /**
     * BackStack changed listener
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Must be resolved before init(), which reads fragmentContainer.id.
        fragmentContainer = this.findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        init()

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {

            /**
             * Handle back in activity
             */
            android.R.id.home -> {
                // No precondition here: home closes the whole screen even when fragments sit on
                // the back stack.
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for home, which is reported as handled; other items return from the else
        // branch.
        return true
    }


    override fun onBackPressed() {
        // Back handling is left entirely to BaseActivity, with no report check.
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun init() {

        val fragment = TeamMemberHealthReportFragment()

        BaseFragment.replaceFragmentInContainer(
                fragment,
                fragmentContainer.id,
                supportFragmentManager
        )

        // Added only after the initial replace, so the first placement does not go through
        // syncActionBarArrowState.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Lists all fragments the manager currently holds, not back stack entries.
        val backStackHeight = supportFragmentManager.fragments


        // Non-matching fragments reset the title to serviceName. The first fragment tagged
        // "fragment_health_report_team_member" sets its "ActionTitle" argument, or serviceName
        // when it has no arguments, and ends the loop.
        for (fragment in backStackHeight) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_health_report_team_member")) {
                val arguments = fragment.arguments
                if (arguments != null)
                    toolBarWithIconTitle(
                            IconDrawable(
                                    this,
                                    FontAwesomeIcons.fa_close
                            ), arguments.getString("ActionTitle")
                    )
                else
                    toolBarWithIconTitle(
                            IconDrawable(
                                    this,
                                    FontAwesomeIcons.fa_close
                            ), serviceName
                    )
                break
            } else
                toolBarWithIconTitle(
                        IconDrawable(
                                this,
                                FontAwesomeIcons.fa_close
                        ), serviceName
                )
        }
        // Posted so the indicator change runs after this callback returns, reading the back stack
        // count at that later moment.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    // For example, one pushed entry (count 1) gives the back arrow, while
                    // returning to the root (count 0) puts the close icon back.
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() { // Remove hamburger
                                actionBar.setHomeButtonEnabled(false)
                                // abc_ic_ab_back_material is a private AppCompat drawable, which
                                // is why the method suppresses the PrivateResource lint check.
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        actionBar.setHomeAsUpIndicator(
                                IconDrawable(
                                        this@TeamMemberHealthReportActivity,
                                        FontAwesomeIcons.fa_close
                                )
                                        .colorRes(R.color.icons)
                                        .actionBarSize()
                        )
                    } else if (supportFragmentManager.backStackEntryCount < 1) { // Show hamburger
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(
                                IconDrawable(
                                        this@TeamMemberHealthReportActivity,
                                        FontAwesomeIcons.fa_bars
                                )
                                        .colorRes(R.color.icons)
                                        .actionBarSize()
                        )
                    }
                }
            }
        })
    }

}
