/*
 * Covers the health report flow for team head 1077. One test reports a team member's health from
 * the team list. The other checks the gate that holds the head back until their own report for the
 * day is sent. submitFit() picks the fit option, presses submit and waits for the server's "Health
 * status" snackbar. MainActivity.flagHealthReport is shared state: it stays true while the own
 * report is pending and blocks home navigation.
 */
package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport

import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity.ActivitySelfHealthReport
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity.TeamMemberHealthReportActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HealthReportTest : AppTestSupport() {

    private fun ActivitySelfHealthReport.submitFit() {
        findViewById<RadioButton>(R.id.radio_fit).isChecked = true
        findViewById<Button>(R.id.button_submit).performClick()
        // The prefix match waits for the server's confirmation, not for any earlier snackbar.
        waitUntil { snackbarText(this)?.startsWith("Health status") == true }
    }

    @Test
    fun theTeamHeadReportsAMembersHealthFromTheTeamList() {
        // A report time of now, stored before sign-in, means sign-in starts no self-report gate.
        // The second test shows that sign-in starts one when this value is absent.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppGlobal.COVID_HEALTH_PREFERENCE_NAME, 0).edit()
            .putString("covidHealthReportTime", System.currentTimeMillis().toString()).commit()
        val main = signIn("1077", "lead1077")
        main.select(R.id.nav_health_report)
        val team = Robolectric.buildActivity(TeamMemberHealthReportActivity::class.java, awaitStarted(main)).setup().get()
        val list = team.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 2 }
        val rows = list.rows()
        assertEquals(listOf("Test User (1001)", "Asha Patel (1042)"), rows.map { it.text(R.id.text_member_name) })

        rows[1].performClick()
        val form = Robolectric.buildActivity(ActivitySelfHealthReport::class.java, awaitStarted(team)).setup().get()
        assertEquals("Submit Health Status", form.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        form.submitFit()
        assertEquals("Health status of employee 1042 saved", snackbarText(form))
        // The server keys reports by employee id and keeps the date with the status, so the saved
        // entry must be today and FIT.
        assertEquals(LocalDate.now().toString() to "FIT", server.healthReports["1042"])
    }

    @Test
    fun theOwnHealthGateHoldsBackUntilTodaysReportIsSent() {
        val main = signIn("1077", "lead1077")
        // Without a stored report time, sign-in starts the self-report activity at once.
        val gate = Robolectric.buildActivity(ActivitySelfHealthReport::class.java, awaitStarted(main)).setup().get()
        assertTrue(MainActivity.flagHealthReport)
        // While the gate is pending, choosing Home only shows the health checkup snackbar.
        main.select(R.id.nav_home)
        waitUntil { snackbarText(main) != null }
        assertEquals(gate.getString(R.string.health_checkup_snackbar_message), snackbarText(main))

        // Back is also refused with the same message and does not finish the gate.
        gate.onBackPressed()
        waitUntil { snackbarText(gate) != null }
        assertEquals(gate.getString(R.string.health_checkup_snackbar_message), snackbarText(gate))
        assertFalse(gate.isFinishing)

        gate.submitFit()
        assertEquals("FIT", server.healthReports["1077"]!!.second)
        // Submitting clears the flag, after which back finishes the gate.
        assertFalse(MainActivity.flagHealthReport)
        gate.onBackPressed()
        assertTrue(gate.isFinishing)
    }
}
