/*
 * Checks the My Documents, attendance-record and leave screens, each opened as a service with a
 * ServiceID and ServiceName extra after a sign-in. Document tests tap sub-service rows and then
 * verify one of three outcomes. These are the started viewing intent with the PDF written under
 * the external files directory, a snackbar carrying the server's message, or the annual-report
 * viewer's downloaded file. A further check covers the viewer's error for a year the server cannot
 * serve.
 */
package `in`.smc.EmployeeConnect.Module.MyDocuments

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.ManageLeave.Activity.ManageLeaveHomeActivity
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Activity.MyAttandanceAndLeaveActivity
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.AnnualReportWebviewActivity
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.MyDocumentsActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyDocumentsTest : AppTestSupport() {

    private fun service(activity: Class<out android.app.Activity>, id: Int, name: String) =
        Robolectric.buildActivity(activity, Intent().putExtra("ServiceID", id).putExtra("ServiceName", name)).setup().get()

    /**
     * Employee 1001 signs in with "secret"; every other number uses "monsoon42".
     */
    private fun myDocuments(employeeNo: String = "1001"): MyDocumentsActivity {
        signIn(employeeNo, if (employeeNo == "1001") "secret" else "monsoon42")
        return service(MyDocumentsActivity::class.java, 36, "My Documents") as MyDocumentsActivity
    }

    private fun MyDocumentsActivity.tapSubService(position: Int) =
        findViewById<RecyclerView>(R.id.recyclerView).rows()[position].performClick()

    /**
     * Waits for the activity started by the tap and checks that it is an ACTION_VIEW on a provider
     * content URI. The space in "Employee Connect" appears there as %20, and the file behind the
     * URI must begin with the PDF header.
     */
    private fun pdfOpened(activity: MyDocumentsActivity, name: String) {
        val view = awaitStarted(activity)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://in.smc.EmployeeConnect.provider/documents/Employee%20Connect/$name", view.data.toString())
        val file = File(activity.getExternalFilesDir(null), "Employee Connect/$name")
        // ISO-8859-1 maps every byte to exactly one character, so binary PDF content reads without
        // decoding errors.
        assertTrue(file.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun theMasterAndFamilyPdfsAreWrittenAndOpened() {
        val documents = myDocuments()
        documents.tapSubService(0)
        pdfOpened(documents, "Employee_Details1001.pdf")
        documents.tapSubService(1)
        pdfOpened(documents, "Family_Details1001.pdf")
    }

    @Test
    fun aDocumentTheServerDoesNotHoldShowsItsMessage() {
        // For employee 1042 the second sub-service yields the server's message and starts nothing.
        val documents = myDocuments("1042")
        documents.tapSubService(1)
        waitUntil { snackbarText(documents) != null }
        assertEquals("No record found for employee 1042", snackbarText(documents))
        assertNull(nextStarted(documents))
    }

    @Test
    fun theAnnualReportViewerLoadsAYearOnRecordAndReportsAMissingOne() {
        val documents = myDocuments()
        documents.tapSubService(2)
        // runCatching keeps the wait going while no dialog or list exists yet; it ends once the
        // year list holds two entries.
        waitUntil { runCatching { latestDialog().listView.adapter.count == 2 }.getOrDefault(false) }
        // Position 1 picks the second year, which the viewer titles "Annual Report 2022-23".
        latestDialog().listView.performItemClick(null, 1, 1)
        val viewer = Robolectric.buildActivity(AnnualReportWebviewActivity::class.java, awaitStarted(documents)).setup().get()
        assertEquals("Annual Report 2022-23", viewer.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        waitUntil { viewer.findViewById<ProgressBar>(R.id.loading).visibility == View.GONE }
        // Robolectric has no PDF engine behind PdfRenderer: the downloaded file is checked, not its pages.
        val report = File(viewer.cacheDir, "SMCCreditSocietyAnnualReport_2022-23.pdf").readText(Charsets.ISO_8859_1)
        assertTrue(report.startsWith("%PDF") && report.contains("(Credit Society Annual Report 2022-23)"))

        // financialYear is set on the viewer class and the next viewer is built without an intent,
        // so it asks for 2019-20. The server answers that request with HTTP 404.
        AnnualReportWebviewActivity.financialYear = "2019-20"
        val missing = Robolectric.buildActivity(AnnualReportWebviewActivity::class.java).setup().get()
        waitUntil { snackbarText(missing) != null }
        assertTrue(snackbarText(missing)!!.startsWith("Error occurred while load PDF : HTTP 404"))
    }

    @Test
    fun attendanceRecordsShowTheirTitleAndFinancialYears() {
        signIn()
        val records = service(MyAttandanceAndLeaveActivity::class.java, 37, "My Attendance & Leave Records")
        assertEquals("My Attendance & Leave Records", records.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        val annualReports = records.findViewById<RecyclerView>(R.id.recycler_annual_report_years)
        waitUntil { annualReports.adapter?.itemCount == 2 }
        // The annual-report list shows its two years in this order, while the dividend list holds
        // three rows.
        assertEquals(listOf("2021-22", "2022-23"), annualReports.rows().map { it.text(R.id.lbl_title) })
        assertEquals(3, records.findViewById<RecyclerView>(R.id.recycler_dividend_years).adapter!!.itemCount)
    }

    @Test
    fun manageLeaveListsItsSubServices() {
        signIn()
        val leave = service(ManageLeaveHomeActivity::class.java, 50, "Manage Leave")
        assertEquals(listOf("Apply Leave", "Leave Balance"),
            leave.findViewById<RecyclerView>(R.id.recyclerView).rows().map { it.text(R.id.text_service_name) })
    }
}
