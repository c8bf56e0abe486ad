/*
 * Robolectric tests for three civic-works modules, each opened by open with a service id and name
 * after signing in as one employee. Garbage vulnerable points is checked for its survey lists,
 * numbered parameters, and preview and note dialogs. Garden inventory is checked for adding,
 * deleting and saving plant rows, and tree plantation for its nested sub-services. Small
 * extensions read recycler rows and titles by view id, and rows() reads the plant table row by
 * row. idle drains the main looper after dialog clicks whose effects are posted.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Activity.GvpHomeActivity
import `in`.smc.EmployeeConnect.Module.GardenInventory.Activity.GardenInventoryActivity
import `in`.smc.EmployeeConnect.Module.TreePlantation.Activity.TreePlantationHomeActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CivicWorksTest : AppTestSupport() {

    /**
     * Every module signs in as the same employee, whose id is later used to read the saved
     * plantations back from the server's data.
     */
    private fun <T : Activity> open(activity: Class<T>, id: Int, name: String): T {
        signIn("1042", "monsoon42")
        return Robolectric.buildActivity(activity, Intent().putExtra("ServiceID", id).putExtra("ServiceName", name)).setup().get()
    }

    private fun Activity.list(id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id)
    private fun Activity.title() = findViewById<TextView>(R.id.text_toolbar_title).text.toString()
    private fun Activity.subServices() = list().rows().map { it.text(R.id.text_service_name) }
    private fun RecyclerView.titles() = rows().map { it.text(R.id.lbl_title) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun garbagePointsShowWardsReportsAndSortedParametersWhosePreviewCancels() {
        // The name is padded with spaces, and the assertion below shows the toolbar title is
        // trimmed.
        val gvp = open(GvpHomeActivity::class.java, 18, "  Garbage Vulnerable Points ")
        assertEquals("Garbage Vulnerable Points", gvp.title())
        assertEquals(listOf("Survey", "Monitoring", "Cradle Type Dustbin"), gvp.subServices())

        // Opening Survey loads wards and reports asynchronously, so both lists are waited on
        // together.
        gvp.list().rows()[0].performClick()
        waitUntil { gvp.list(R.id.recycler_wards)?.adapter?.itemCount == 2 && gvp.list(R.id.recycler_reports)?.adapter?.itemCount == 2 }
        assertEquals(listOf("Ward 1", "Ward 2"), gvp.list(R.id.recycler_wards).titles())
        assertEquals(listOf("Market corner", "Station back lane"), gvp.list(R.id.recycler_reports).titles())
        // Once the sub-service opens, the toolbar title changes to its name.
        waitUntil { gvp.title() == "Survey" }

        // Back returns to the sub-service list; idling lets that settle before the second row,
        // Monitoring, is tapped.
        gvp.onBackPressed()
        idle()
        gvp.list().rows()[1].performClick()
        // The same recycler held sub-service rows before, so the wait also requires row views that
        // carry lbl_title.
        waitUntil { gvp.list()?.adapter?.itemCount == 3 && gvp.list().rows()[0].findViewById<TextView>(R.id.lbl_title) != null }
        // Parameters are listed numbered from 1 in this order.
        assertEquals(listOf("1. Area swept", "2. Bin in place", "3. Garbage lifted"), gvp.list().titles())
        gvp.findViewById<Button>(R.id.button_preview).performClick()
        val preview = ShadowDialog.getLatestDialog()
        // Cancel in the preview dialog must close it.
        preview.findViewById<Button>(R.id.button_cancel).performClick()
        assertFalse(preview.isShowing)
        gvp.findViewById<Button>(R.id.button_note).performClick()
        val note = latestDialog()
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(note.isShowing)
    }

    /**
     * Each plant row reads as its counter, plant name and count joined by spaces, for example "1
     * Neem 5".
     */
    private fun Activity.rows(): List<String> {
        val plants = findViewById<ViewGroup>(R.id.plantsDataView)
        return (0 until plants.childCount).map { plants.getChildAt(it) }
            .map { row -> listOf(R.id.icCounts, R.id.tvPlantName, R.id.tvNoOfPlants).joinToString(" ") { row.text(it) } }
    }

    /**
     * Adds one plant through the add dialog: the spinner position picks the plant, the count is
     * typed, and idle lets the new row be drawn.
     */
    private fun Activity.addPlant(position: Int, count: String) {
        findViewById<Button>(R.id.button_add_plant).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Spinner>(R.id.spinner_plant).setSelection(position)
        dialog.findViewById<EditText>(R.id.edit_count).setText(count)
        dialog.findViewById<Button>(R.id.button_add).performClick()
        idle()
    }

    @Test
    fun plantRowsAreAddedNumberedRemovedAndKeptAfterACancel() {
        val garden = open(GardenInventoryActivity::class.java, 19, "Garden Inventory")
        garden.list().rows()[0].performClick()
        // The add button only gets a listener once the inventory form is ready, so clicking
        // earlier would do nothing.
        waitUntil { garden.findViewById<View>(R.id.button_add_plant)?.hasOnClickListeners() == true }
        garden.addPlant(0, "5")
        garden.addPlant(1, "2")
        assertEquals(listOf("1 Neem 5", "2 Peepal 2"), garden.rows())

        val plants = garden.findViewById<ViewGroup>(R.id.plantsDataView)
        plants.getChildAt(0).findViewById<View>(R.id.ivDeletePlant).performClick()
        // The negative button of the delete confirmation keeps both rows as they were.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("1 Neem 5", "2 Peepal 2"), garden.rows())
        plants.getChildAt(0).findViewById<View>(R.id.ivDeletePlant).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming removes Neem and renumbers the rest, so Peepal goes from 2 to 1.
        assertEquals(listOf("1 Peepal 2"), garden.rows())

        garden.findViewById<Button>(R.id.button_save).performClick()
        waitUntil { snackbarText(garden) != null }
        // The snackbar counts the saved rows, and the server stores them under employee id 1042.
        assertEquals("1 rows of plants saved", snackbarText(garden))
        assertEquals("Peepal", server.data["plantations"]["1042"][0]["plantName"].asText())
    }

    @Test
    fun treePlantationOpensItsAssignedRequestsWithTheirSubServices() {
        val trees = open(TreePlantationHomeActivity::class.java, 34, "Tree Plantation")
        // At the top level only Assigned Requests is shown; opening it replaces the list with its
        // two children.
        assertEquals(listOf("Assigned Requests"), trees.subServices())
        trees.list().rows()[0].performClick()
        waitUntil { trees.list()?.adapter?.itemCount == 2 }
        assertEquals(listOf("Pending Requests", "Completed Requests"), trees.subServices())
    }
}
