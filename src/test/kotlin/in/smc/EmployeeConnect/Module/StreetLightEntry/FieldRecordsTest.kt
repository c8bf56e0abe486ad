/*
 * Checks field record screens for employee 1042, opening each activity straight from a ServiceID
 * and ServiceName intent. The street light and lease line screens reuse one recyclerView, first
 * for sub-services and then for their records. Their waits therefore also look for a view found
 * only in record rows. Other tests follow the Fire NOC survey's back confirmation and static
 * reference, and the rainfall share intent and blank-description text.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.CSLL.Activity.CSLLActivity
import `in`.smc.EmployeeConnect.Module.FireNocSystem.Activity.FireNocAllSectionActivity
import `in`.smc.EmployeeConnect.Module.FireNocSystem.Activity.FireNocSystemActivity
import `in`.smc.EmployeeConnect.DTO.Res.RainfallLog.RainfallLogDTO
import `in`.smc.EmployeeConnect.Module.RainfallLog.Activity.RainfallLogActivity
import `in`.smc.EmployeeConnect.Module.RainfallLog.Adapter.RainfallLogAdapter
import `in`.smc.EmployeeConnect.Module.StreetLightEntry.Activity.StreetLightActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FieldRecordsTest : AppTestSupport() {

    private fun <T : Activity> open(activity: Class<T>, id: Int, name: String): T {
        signIn("1042", "monsoon42")
        return Robolectric.buildActivity(activity, Intent().putExtra("ServiceID", id).putExtra("ServiceName", name)).setup().get()
    }

    private fun Activity.list(id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id)
    private fun RecyclerView.titles() = rows().map { it.text(R.id.lbl_title) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun streetLightAreasAreFilteredByTheSearch() {
        val lights = open(StreetLightActivity::class.java, 39, "Street Light Entry")
        lights.list().rows()[0].performClick()
        // A count of three alone does not prove the area rows have replaced the earlier rows, so
        // the wait also requires a lbl_title in the first row.
        waitUntil { lights.list()?.adapter?.itemCount == 3 && lights.list().rows()[0].findViewById<View>(R.id.lbl_title) != null }
        val search = lights.findViewById<EditText>(R.id.edit_search)
        // "ROAD" matches regardless of case, keeping two of the three areas. A miss empties the
        // list, and clearing the search restores all three.
        search.setText("ROAD")
        assertEquals(listOf("Ring Road", "Station Road"), lights.list().titles())
        search.setText("xyz")
        assertEquals(0, lights.list().adapter!!.itemCount)
        search.setText("")
        assertEquals(3, lights.list().adapter!!.itemCount)
    }

    @Test
    fun anApplicationOnHandOpensItsSurveyWhichBackLeavesOnlyOnYes() {
        val noc = open(FireNocSystemActivity::class.java, 38, "Fire NOC")
        waitUntil { noc.list(R.id.recycler_applications)?.adapter?.itemCount == 2 }
        noc.list(R.id.recycler_applications).rows()[0].performClick()
        val surveyScreen = Robolectric.buildActivity(FireNocAllSectionActivity::class.java, awaitStarted(noc)).setup()
        val survey = surveyScreen.get()
        // The survey title starts with the application number and its date, taken from the tapped
        // application.
        assertTrue(survey.findViewById<TextView>(R.id.text_title).text.startsWith("Application FN-2026-014 of 05-01-2026"))

        survey.onBackPressed()
        // Answering No to the back prompt keeps the survey open. Only Yes finishes it.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(survey.isFinishing)
        survey.onBackPressed()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(survey.isFinishing)
        surveyScreen.destroy()
        // Destroying the activity must clear its static reference, so no finished survey stays
        // reachable through it.
        assertNull(FireNocAllSectionActivity.reference)
    }

    @Test
    fun leaseLineOfficesAreNumberedAndATapOpensTheOfficeWithTheMasters() {
        val csll = open(CSLLActivity::class.java, 35, "Lease Line Offices")
        csll.list().rows()[0].performClick()
        // As with the street lights, txtSrNo proves the office rows have replaced the sub-service
        // rows.
        waitUntil { csll.list()?.adapter?.itemCount == 2 && csll.list().rows()[0].findViewById<View>(R.id.txtSrNo) != null }
        // Serial numbers start at 1 and are joined with the office id, name and circuit id.
        assertEquals(listOf("1. 101 Zone Office East CKT-0001", "2. 102 Water Works CKT-0002"), csll.list().rows().map { row ->
            listOf(R.id.txtSrNo, R.id.textOfficeID, R.id.txtOfficeName, R.id.textCircuitID).joinToString(" ") { row.text(it) }
        })
        csll.list().rows()[1].performClick()
        // Tapping an office loads its bandwidths and CPE lists on the same screen and retitles it
        // with the office and circuit.
        waitUntil { csll.list(R.id.recycler_bandwidths)?.adapter?.itemCount == 2 }
        assertEquals("102 Water Works, circuit CKT-0002", csll.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals(listOf("Router R1"), csll.list(R.id.recycler_cpes).titles())
    }

    @Test
    fun theRainfallLogIsListedAndAnEntryShared() {
        val rainfall = open(RainfallLogActivity::class.java, 42, "Rainfall Log")
        waitUntil { rainfall.list()?.adapter?.itemCount == 2 }
        val row = rainfall.list().rows()[0]
        assertEquals("Zone A / 12 mm in 3 h / 14-07-2026 10:30 AM",
            listOf(R.id.txtTiltle, R.id.LongDesc, R.id.txtDate).joinToString(" / ") { row.text(it) })
        row.findViewById<View>(R.id.viewShare).performClick()
        // The share goes out wrapped in a chooser, so the actual send intent is read from
        // EXTRA_INTENT.
        val share = nextStarted(rainfall)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the title, a blank line, the description, a blank line, then "Date :
        // " and the date.
        assertEquals("Zone A\n\n12 mm in 3 h\n\nDate : 14-07-2026 10:30 AM", share.getStringExtra(Intent.EXTRA_TEXT))

        (rainfall.list().adapter as RainfallLogAdapter).animateTo(listOf(RainfallLogDTO(title = "Zone C")))
        // An entry with only a title shows an empty description rather than any placeholder text.
        assertEquals("", rainfall.list().rows().single().text(R.id.LongDesc))
    }
}
