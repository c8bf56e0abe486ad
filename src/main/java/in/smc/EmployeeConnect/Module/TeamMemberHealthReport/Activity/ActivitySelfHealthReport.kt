/*
 * Hosts the self health report screen, either for the user or, when the "flagTeamMember" extra is
 * set, in a team-member mode. onCreate picks the mode and toolbar title from the intent, then
 * places a SelfHealthReportFragment set up with the same flag and employee into the container.
 * Leaving by the toolbar home button or the back key is blocked with a snackbar until a report
 * time stored in preferences falls on today. A back stack listener keeps the toolbar title and
 * home indicator in step with the fragments shown.
 */
package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport.EmployeeHealthReportToMemberDTO
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Fragment.SelfHealthReportFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.DateUtils
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class ActivitySelfHealthReport : BaseActivity() {

    internal var serviceID: Int = 0
    /**
     * Assigned in onCreate before init() runs, because init() reads its id to host the fragment.
     */
    lateinit var fragmentContainer: RelativeLayout

    /**
     * Toolbar title; onCreate replaces it with "Submit Health Status" in team-member mode, and
     * syncActionBarArrowState uses it as the fallback title.
     */
    private var serviceName = "Daily Health Status"

    var flagTeamMember = false

    /**
     * Stays null in self mode; in team-member mode it is the "empDetails" extra, or null if that
     * extra is absent, since the cast is to a nullable type.
     */
    var empDetailsDTO: EmployeeHealthReportToMemberDTO? = null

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
        fragmentContainer = this.findViewById(`in`.smc.ec.R.id.fragmentContainer)

        // A missing extra defaults to false, which selects the self report flow.
        flagTeamMember = intent.getBooleanExtra("flagTeamMember", false)

        if (flagTeamMember) {
            serviceName = "Submit Health Status"
            empDetailsDTO = intent.getSerializableExtra("empDetails") as EmployeeHealthReportToMemberDTO?
        }

        // The title is set after the mode check, so it already reflects the team-member override.
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        init()

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val context: Context = this

        when (id) {

            /**
             * Handle back in activity
             */
            android.R.id.home -> {

                // Reads the stored report time kept under the "covidHealthReportTime" key in the
                // health preference store.
                val lastHealthReportStatusTime: String = AppGlobal.getLastHealthReportStatusTime(
                    context,
                    AppGlobal.COVID_HEALTH_PREFERENCE_NAME,
                    "covidHealthReportTime"
                )

                // isEmpty is checked first, so toLong never sees an empty string; any other stored
                // value must parse as a Long. For example, a time from yesterday makes isToday
                // false, so the snackbar shows and the screen stays open, while a time from today
                // lets finish() run.
                if (lastHealthReportStatusTime.isEmpty() || !DateUtils.isToday(
                        DateUtils.getFormattedDateFromTimestamp(lastHealthReportStatusTime.toLong())
                    )
                ) {
                    AppGlobal.showErrorSnackBar(
                        context,
                        getString(R.string.health_checkup_snackbar_message)
                    )
                } else
                    finish()

            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Home is consumed whether or not the activity finished, so the default up handling never
        // runs for it.
        return true
    }


    /**
     * Applies the same gate as the home button. super.onBackPressed is not called, so the key
     * neither pops fragments nor closes the screen unless today's report time is stored.
     */
    override fun onBackPressed() {
        val context: Context = this

        val lastHealthReportStatusTime: String = AppGlobal.getLastHealthReportStatusTime(
            context,
            AppGlobal.COVID_HEALTH_PREFERENCE_NAME,
            "covidHealthReportTime"
        )

        if (lastHealthReportStatusTime.isEmpty() || !DateUtils.isToday(
                DateUtils.getFormattedDateFromTimestamp(lastHealthReportStatusTime.toLong())
            )
        ) {
            AppGlobal.showErrorSnackBar(
                context,
                getString(R.string.health_checkup_snackbar_message)
            )
        } else
            finish()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun init() {

        // The mode flag and employee are handed to the fragment before it is placed in the
        // container.
        val fragment = SelfHealthReportFragment()
        fragment.setFlag(flagTeamMember)
        fragment.setEmployee(empDetailsDTO)

        BaseFragment.replaceFragmentInContainer(
            fragment,
            fragmentContainer.id,
            supportFragmentManager
        )

        // Registered after the first fragment is placed, so only later back stack changes trigger
        // syncActionBarArrowState.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Holds every fragment the manager currently has, not back stack entries.
        val backStackHeight = supportFragmentManager.fragments


        // Each fragment without the tag resets the title to serviceName. The loop stops at the
        // tagged fragment, so the final title is its "ActionTitle" argument, or serviceName if it
        // has no arguments. If the list is empty, the title is left unchanged.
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
        // Deferred with a post, so the indicator update runs after the current back stack callback
        // returns.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    // For example, one pushed entry (count 1) shows the back arrow, while popping
                    // back to the root (count 0) restores the close icon.
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() { // Remove hamburger
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        actionBar.setHomeAsUpIndicator(
                            IconDrawable(
                                this@ActivitySelfHealthReport,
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
                                this@ActivitySelfHealthReport,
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
