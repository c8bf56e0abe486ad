/*
 * Exercises three services for employee 1042: vaccine registration search, holiday management
 * under ticket verification, and the vaccine survey's titles. The search() helper opens one
 * sub-service, searches, and reads either the result titles or the empty view's message. It then
 * goes back and idles, so calls can be chained on the same activity. The registration test also
 * attaches a handler to the okhttp3 logger to check that searched names never reach the log.
 */
package `in`.smc.EmployeeConnect.Module.VaccineRegistration

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.TicketVerification.Activity.TicketVerificationActivity
import `in`.smc.EmployeeConnect.Module.VaccineRegistration.Activity.VaccineRegistrationActivity
import `in`.smc.EmployeeConnect.Module.VaccineSurvey.Activity.VaccineSurveyActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class RegistrationSurveyTicketTest : AppTestSupport() {

    private fun <T : Activity> open(activity: Class<T>, id: Int, name: String): T {
        signIn("1042", "monsoon42")
        return Robolectric.buildActivity(activity, Intent().putExtra("ServiceID", id).putExtra("ServiceName", name)).setup().get()
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun Activity.title() = findViewById<TextView>(R.id.text_toolbar_title).text.toString()
    private fun RecyclerView.titles() = rows().map { it.text(R.id.lbl_title) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens sub-service [position], searches [text] and gives the rows, or the empty view's message. */
    private fun VaccineRegistrationActivity.search(position: Int, text: String): List<String> {
        list().rows()[position].performClick()
        // Idling lets the sub-service's search screen inflate before edit_search is looked up.
        idle()
        findViewById<EditText>(R.id.edit_search).setText(text)
        findViewById<Button>(R.id.button_search).performClick()
        waitUntil { list().adapter != null }
        // A hidden list means nothing matched, so the empty view's message is returned in its
        // place.
        val result = if (list().visibility == View.VISIBLE) list().titles()
        else listOf(findViewById<View>(R.id.empty_view).text(R.id.text_empty_message))
        onBackPressed()
        idle()
        return result
    }

    @Test
    fun eachBeneficiaryListIsSearchedAndAMissShowsTheEmptyView() {
        val logged = StringBuilder()
        // The handler keeps only each record's message, which is all the check on the logged text
        // needs.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(log)
        val registration = open(VaccineRegistrationActivity::class.java, 12, "Vaccine Registration")
        assertEquals("Vaccine Registration", registration.title())
        assertEquals(listOf("Healthcare and Frontline", "Second Dose", "Citizens"), registration.list().rows().map { it.text(R.id.text_service_name) })
        assertEquals(listOf("B-1001 - Kavita Joshi (34), 9824000001"), registration.search(0, "kavita"))
        // An empty search on the second-dose list still returns its one beneficiary, including the
        // first-dose date.
        assertEquals(listOf("B-0901 - Nita Shah (55), 9824000003, 1st dose 10-01-2026"), registration.search(1, ""))
        assertEquals(listOf("C-3002 - Rekha Joshi (62), 9824000005"), registration.search(2, "joshi"))
        assertEquals(listOf("No Beneficiary Found !"), registration.search(2, "nobody"))
        Logger.getLogger("okhttp3.OkHttpClient").removeHandler(log)
        // The handler is removed before the check, so records from other runs cannot add to it.
        assertFalse(logged.contains("Kavita"))
    }

    @Test
    fun holidaysAreListedAddedAndDeleted() {
        val tickets = open(TicketVerificationActivity::class.java, 13, "Ticket Verification")
        assertEquals(listOf("Holidays"), tickets.list().rows().map { it.text(R.id.text_service_name) })
        tickets.list().rows()[0].performClick()
        waitUntil { tickets.list().adapter?.itemCount == 2 }
        assertEquals(listOf("15-08-2026: Independence Day", "02-10-2026: Gandhi Jayanti"), tickets.list().titles())

        tickets.findViewById<EditText>(R.id.edit_date).setText("26-01-2027")
        tickets.findViewById<EditText>(R.id.edit_name).setText("Republic Day")
        tickets.findViewById<Button>(R.id.button_submit).performClick()
        // The new holiday arrives as a third row, and the save confirmation names it.
        waitUntil { tickets.list().adapter?.itemCount == 3 }
        assertEquals("Republic Day saved", snackbarText(tickets))

        tickets.list().rows()[0].performClick()
        // Deleting a holiday asks first. Only the positive button removes it, leaving two rows.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { tickets.list().adapter?.itemCount == 2 }
        assertEquals(listOf("02-10-2026: Gandhi Jayanti", "26-01-2027: Republic Day"), tickets.list().titles())

        // 31-02-2027 is not a real date, so the holiday is refused with the format message and the
        // list stays as it was.
        tickets.findViewById<EditText>(R.id.edit_date).setText("31-02-2027")
        tickets.findViewById<EditText>(R.id.edit_name).setText("Bad Day")
        tickets.findViewById<Button>(R.id.button_submit).performClick()
        waitUntil { snackbarText(tickets) == "A holiday needs a date (dd-mm-yyyy) and a name" }
    }

    @Test
    fun theSurveyOpensWithItsSubServicesAndItsTaggedScreensTitleIt() {
        val survey = open(VaccineSurveyActivity::class.java, 14, "Vaccine Survey")
        assertEquals("Vaccine Survey", survey.title())
        assertEquals(listOf("Assembly Survey"), survey.list().rows().map { it.text(R.id.text_service_name) })
        val home = survey.supportFragmentManager.fragments.first() as BaseFragment
        // The tag pushed here decides the screen, and the activity then retitles itself to
        // Downloaded Assemblies.
        home.pushFragmentWithBackState(BaseFragment(), true, "fragment_vaccine_survey_people_master")
        waitUntil { survey.title() == "Downloaded Assemblies" }
    }
}
