/*
 * Robolectric tests of the complaint screens against the shared server. They cover reviewing
 * escalations with search and a remark dialog, and the path from the complaint home through the
 * escalation report to a review. They also list registered complaints and open one, and load the
 * meeting agenda, including an answer that arrives after the screen was left. Each test signs in
 * first, opens screens with ServiceID and ServiceName extras, and waits on list contents, because
 * answers come back on worker threads.
 */
package `in`.smc.EmployeeConnect.Module.Complaint

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Looper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.Agenda.Activity.AgendaActivity
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ComplaintHomeActivity
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.EscalationActivity
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ReviewEscalationActivity
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Activity.RegisterComplainActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.Gcm.ObjNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ComplaintsTest : AppTestSupport() {

    /**
     * Builds and resumes a module screen with the ServiceID and ServiceName extras the module
     * screens are given.
     */
    private fun <T : android.app.Activity> open(activity: Class<T>, id: Int, name: String): T =
        Robolectric.buildActivity(activity, Intent().putExtra("ServiceID", id).putExtra("ServiceName", name)).setup().get()

    /**
     * Defaults to the shared recyclerView id; screens with their own lists pass another id.
     */
    private fun android.app.Activity.list(id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id)

    private fun android.app.Activity.title() = findViewById<TextView>(R.id.text_toolbar_title).text.toString()

    /**
     * Depth-first search for the first EditText, used to find the remark field in a dialog's own
     * layout.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).editText() } }

    @Test
    fun escalationsAreReviewedAtTheEmployeesLevel() {
        signIn("1042", "monsoon42")
        // USER_STATUS 0 matches what the escalation report passes, as the navigation test below
        // checks.
        val review = Robolectric.buildActivity(ReviewEscalationActivity::class.java,
            Intent().putExtra("NotificationObject", ObjNotification()).putExtra("USER_STATUS", 0)).setup().get()
        // Waits for the two escalation rows the server answers with for this employee.
        waitUntil { review.list(R.id.rv_escalation).adapter?.itemCount == 2 }
        assertEquals("Total 5 Complaints escalated to you at Level-2 are Pending.", review.findViewById<TextView>(R.id.tv_total).text)
        // No review has been recorded yet, so the last-review text shows its default.
        assertEquals("Not Review Yet", review.findViewById<TextView>(R.id.text_last_review_time).text)

        // A query both rows match leaves the list at two rows.
        review.onQueryTextChange("98")
        assertEquals(2, review.list(R.id.rv_escalation).adapter!!.itemCount)
        // A name query narrows the list to one row, whose employee text puts name and number, then
        // phone on the next line.
        review.onQueryTextChange("shah")
        assertEquals(listOf("R Shah (1002)\n9898000000"),
            review.list(R.id.rv_escalation).rows().map { it.text(R.id.text_employee) })

        review.findViewById<Button>(R.id.btn_remark).performClick()
        // Confirming with no remark must show the snackbar rather than submit.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { snackbarText(review) != null }
        assertEquals("Please add Remark!", snackbarText(review))
        // The remark field is found by searching the dialog window's views.
        latestDialog().window!!.decorView.editText()!!.setText("Checked")
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the answer's snackbar, as the earlier warning may still be showing.
        waitUntil { snackbarText(review)?.startsWith("Review of") == true }
        assertEquals("Review of 8 pending complaints submitted", snackbarText(review))
        // The time shown must equal the one the server recorded for this employee's review.
        assertEquals("Last Reviewed Time - ${server.lastReviews["1042"]}", review.findViewById<TextView>(R.id.text_last_review_time).text)
    }

    @Test
    fun complaintHomeLeadsThroughTheEscalationReportToTheReview() {
        signIn("1042", "monsoon42")
        // The service name passed in becomes the toolbar title.
        val home = open(ComplaintHomeActivity::class.java, 5, "Complaints")
        assertEquals("Complaints", home.title())
        val rows = home.list().rows()
        assertEquals(listOf("Escalation Report"), rows.map { it.text(R.id.text_service_name) })
        rows[0].performClick()
        // The report is built from the intent the home screen started, so it gets the same extras.
        val report = Robolectric.buildActivity(EscalationActivity::class.java, awaitStarted(home)).setup().get()
        assertEquals("Escalation Report", report.title())
        report.list().rows()[0].performClick()
        // Only the started intent is checked here; the review screen itself is covered by the
        // first test.
        val review = awaitStarted(report)
        assertEquals(ReviewEscalationActivity::class.java.name, review.component!!.className)
        assertEquals(0, review.getIntExtra("USER_STATUS", -1))
    }

    @Test
    fun registeredComplaintsAreBoundRowByRowAndATapShowsOne() {
        signIn()
        val register = open(RegisterComplainActivity::class.java, 7, "Register Complaint")
        // Tapping the first row of the initial list loads the complaints, after which
        // ComplainListAdapter replaces the adapter.
        register.list().rows()[0].performClick()
        waitUntil { register.list().adapter is `in`.smc.EmployeeConnect.Module.RegisterComplain.Adapter.ComplainListAdapter }
        val rows = register.list().rows()
        // Positions are numbered from 1, each followed by a dot.
        assertEquals(listOf("1.", "2."), rows.map { it.text(R.id.text_position) })
        assertEquals(listOf("C-5531", "C-5540"), rows.map { it.text(R.id.text_complaint_no) })
        // Group checkboxes stay hidden in this listing.
        assertEquals(listOf(View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.groupComplaintCheckBox).visibility })
        rows[1].findViewById<View>(R.id.layout_complaint).performClick()
        // The dialog message starts with the category, then the description on the next line.
        assertTrue(latestDialog().message().startsWith("Drainage\nOverflowing drain on station road"))
    }

    @Test
    fun theMeetingAgendaLoadsForTheEmployee() {
        signIn()
        val agenda = open(AgendaActivity::class.java, 8, "Agenda")
        // Tapping the first row requests the agenda, which arrives on a worker thread.
        agenda.list().rows()[0].performClick()
        // The null-aware call is needed because recyclerAgenda is not in the view tree until the
        // agenda is shown.
        waitUntil { agenda.list(R.id.recyclerAgenda)?.adapter?.itemCount == 2 }
        assertEquals(listOf("Approval of road resurfacing tender", "Budget review for water supply"),
            agenda.list(R.id.recyclerAgenda).rows().map { it.text(R.id.txtTiltle) })

        // Back leaves the agenda while its answer is held back; the answer then comes to a detached fragment.
        agenda.onBackPressed()
        // The tap and the second back press both run, with the main looper idled, while the
        // server's monitor is held.
        synchronized(server) {
            agenda.list().rows()[0].performClick()
            // Idling runs the tap's posted work, so the request starts before the screen is left.
            shadowOf(Looper.getMainLooper()).idle()
            agenda.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The progress dialog closing marks the late answer as delivered.
        waitUntil { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
        // After the late answer, the agenda list is still absent from the activity's views.
        assertEquals(null, agenda.list(R.id.recyclerAgenda))
    }
}
