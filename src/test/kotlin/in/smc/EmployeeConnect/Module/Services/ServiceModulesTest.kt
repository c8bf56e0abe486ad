/*
 * Opens each service module from the home list of employee 2001 and checks the lists it fills
 * against the server's data. home() waits for all sixteen home rows. open() taps a row by its
 * service name and builds whatever activity the tap started, taking the class from the intent's
 * component. openRow() then taps a sub-service and polls until the chosen list holds the expected
 * count. Each test works through one module's screens in order: open the module, open a row, then
 * read the row texts back.
 */
package `in`.smc.EmployeeConnect.Module.Services

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO
import `in`.smc.EmployeeConnect.Module.ActivitySchedule.Adapter.MachineRoutesAdapter
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Activity.GpsAtnHomeActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.WebServices.AsyncPostRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceModulesTest : AppTestSupport() {

    private fun home(): MainActivity {
        val main = signIn("2001", "field2001")
        // Waiting for the full count of 16 ensures the list is filled before any row is looked up
        // by name. Otherwise first() in open() could throw on a list that is still loading.
        waitUntil { main.homeList().adapter?.itemCount == 16 }
        return main
    }

    /**
     * The search is scoped to content_activity_main so that the home list is the one found.
     */
    private fun MainActivity.homeList(): RecyclerView = findViewById<View>(R.id.content_activity_main).findViewById(R.id.recyclerView)

    /** Taps the home row of [service] and opens the module it starts. */
    private fun MainActivity.open(service: String): Activity {
        homeList().rows().first { it.text(R.id.text_service_name) == service }.performClick()
        val intent = awaitStarted(this)
        // Class.forName with asSubclass turns the intent's target into an Activity class, so one
        // helper can open any module. A target that is not an Activity throws ClassCastException.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
    }

    /** Taps the sub-service row [position] and waits for the screen it opens to fill its list. */
    private fun Activity.openRow(position: Int, rows: Int, list: Int = R.id.recyclerView): RecyclerView {
        findViewById<RecyclerView>(R.id.recyclerView).rows()[position].performClick()
        // The ?. chain tolerates the list not existing yet while the new screen inflates. Screens
        // that fill a list other than recyclerView pass its id.
        waitUntil { findViewById<RecyclerView>(list)?.adapter?.itemCount == rows }
        return findViewById(list)
    }

    private fun RecyclerView.texts(id: Int) = rows().map { it.text(id) }

    @Test
    fun eachModuleOpensFromTheHomeListWithItsSubServices() {
        val main = home()
        // associate keys each server service by name. If two services shared a name, the last one
        // would win.
        val services = server.data["services"].associate { it["serviceName"].asText() to it }
        for (name in listOf("Activity Schedule", "Works Management", "Hoarding", "Swachh Ganesh Mahotsav", "GPS Attendance",
                "Property Tax Tenement", "Plastic Registration", "Water Connection Survey", "Biometric Machines",
                "Water Sample Collection", "Swachh Survekshan Survey")) {
            val module = main.open(name)
            // The expected sub-service names come from converting the server's own JSON node to
            // ServiceDTO. A change in the seeded data therefore moves expectation and screen
            // together.
            val expected = AsyncPostRequest.MAPPER.treeToValue(services[name], ServiceDTO::class.java).subServices.map { it.serviceName }
            // The service name is passed as the assertion message, so a failure names the module
            // it came from.
            assertEquals(name, expected, module.findViewById<RecyclerView>(R.id.recyclerView).texts(R.id.text_service_name))
            assertEquals(name, module.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        }
    }

    @Test
    fun inletChambersAreSearchedByZone() {
        val inlets = home().open("Inlet Chamber")
        val list = inlets.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(listOf("#1", "#2"), list.texts(R.id.txtInletID))
        // Each row's zone, scheme, area and location are joined with spaces into one string per
        // inlet, in list order.
        assertEquals(listOf("Zone A TP 5 Adajan Near water tank", "Zone B TP 12 Katargam Opp. bus depot"), list.rows().map { row ->
            listOf(R.id.txtZone, R.id.txtScheme, R.id.txtArea, R.id.txtLocation).joinToString(" ") { row.text(it) }
        })
        val search = inlets.findViewById<EditText>(R.id.edit_search)
        // The filter ignores case: "zone b" keeps only the Zone B row.
        search.setText("zone b")
        val zone = list.rows().single().findViewById<TextView>(R.id.txtZone)
        assertEquals("Zone B", zone.text.toString())
        // The matched text is highlighted. Exactly one BackgroundColorSpan covers "Zone B" from
        // index 0 to 6.
        assertEquals(1, (zone.text as Spanned).getSpans(0, 6, BackgroundColorSpan::class.java).size)
        search.setText("")
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun machineRoutesAreTickedAsScheduledAndATapTogglesTheRoute() {
        val routes = home().open("Activity Schedule").openRow(0, 3)
        val boxes = routes.rows().map { it as CheckBox }
        // The ticks mirror each route's schedule flag. Tapping the unticked second route sets its
        // isScheduled to 1 in the adapter's models.
        assertEquals(listOf(true, false, true), boxes.map { it.isChecked })
        boxes[1].performClick()
        assertEquals(1, (routes.adapter as MachineRoutesAdapter).mModels!![1].isScheduled)
    }

    @Test
    fun theWorkStaffShowWhoIsResponsibleAndWhoIsAssigned() {
        val staff = home().open("Works Management").openRow(0, 3)
        // Staff are shown as name followed by the role in "( ... )". The two checkbox rows assert
        // responsibility and assignment separately.
        assertEquals(listOf("Asha( Clerk )", "Ravi( Supervisor )", "Meena( Sanitary Inspector )"), staff.texts(R.id.tv_staff))
        assertEquals(listOf(true, false, false), staff.rows().map { it.findViewById<CheckBox>(R.id.checkboxIsResponsible).isChecked })
        assertEquals(listOf(true, false, true), staff.rows().map { it.findViewById<CheckBox>(R.id.checkboxIsAssignned).isChecked })
    }

    @Test
    fun hoardingsListFromTheHomeListAndFromTheHoardingRow() {
        val main = home()
        val expected = listOf("H-12: Ring Road junction (20 x 10 ft)", "H-31: Station Road (40 x 20 ft)")
        val direct = main.open("Hoarding List").findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { direct.adapter?.itemCount == 2 }
        assertEquals(expected, direct.texts(R.id.lbl_title))
        // The same two hoardings must appear whether they are reached from the home list or
        // through the Hoarding module's first sub-service.
        assertEquals(expected, main.open("Hoarding").openRow(0, 2).texts(R.id.lbl_title))
    }

    @Test
    fun ganeshMahotsavApplicationsListForTheChosenZone() {
        val screen = home().open("Swachh Ganesh Mahotsav")
        val zones = screen.openRow(0, 2, R.id.recycler_zones)
        assertEquals(listOf("Central Zone", "West Zone"), zones.texts(R.id.lbl_title))
        // Choosing a zone reloads the applications list in place. Central Zone yields two
        // applications and West Zone one.
        zones.rows()[0].performClick()
        val applications = screen.findViewById<RecyclerView>(R.id.recycler_applications)
        waitUntil { applications.adapter?.itemCount == 2 }
        assertEquals("501. Shree Ganesh Mandal, Gopipura (2026-08-20)", applications.texts(R.id.lbl_title)[0])
        zones.rows()[1].performClick()
        waitUntil { applications.adapter?.itemCount == 1 }
    }

    @Test
    fun gpsAttendanceSendsTheFixAndALeaveReason() {
        signIn("2001", "field2001")
        // Location permission is granted before the activity is created, so it can request updates
        // when submit is pressed.
        shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val mark = Robolectric.buildActivity(GpsAtnHomeActivity::class.java, Intent().putExtra("ServiceID", 26)
            .putExtra("ServiceName", "GPS Attendance").putExtra("isMarkAttendance", true)).setup().get()
        val locationManager = mark.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS provider must be enabled before the click. The location is simulated only after
        // the click, while the activity is listening for it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        mark.findViewById<Button>(R.id.button_submit).performClick()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 21.1702
            longitude = 72.8311
        })
        waitUntil { mark.findViewById<TextView>(R.id.text_answer).text.startsWith("In Time") }
        // The answer echoes the simulated coordinates 21.1702, 72.8311 exactly.
        assertEquals("In Time marked at 21.1702, 72.8311", mark.findViewById<TextView>(R.id.text_answer).text.toString())

        val home = Robolectric.buildActivity(GpsAtnHomeActivity::class.java,
            Intent().putExtra("ServiceID", 26).putExtra("ServiceName", "GPS Attendance")).setup().get()
        home.findViewById<RecyclerView>(R.id.recyclerView).rows()[1].performClick()
        // Idling runs the work the row tap posted, so edit_reason exists before text is typed into
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        home.findViewById<EditText>(R.id.edit_reason).setText("Site visit at Katargam")
        home.findViewById<Button>(R.id.button_submit).performClick()
        waitUntil { home.findViewById<TextView>(R.id.text_answer).text.isNotEmpty() }
        assertEquals("Reason recorded: Site visit at Katargam", home.findViewById<TextView>(R.id.text_answer).text.toString())
        // The server's first attendance record is the one marked in the first half, stored with
        // the time "In Time".
        assertEquals("In Time", server.attendances[0]["attendanceTime"].asText())
    }

    @Test
    fun fieldInspectionsListTheCategories() {
        val inspections = home().open("Field Inspections")
        val list = inspections.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 3 }
        assertEquals(listOf("Building Permission", "Encroachment", "Food Safety"), list.texts(R.id.lbl_title))
    }

    private fun application() = org.robolectric.RuntimeEnvironment.getApplication()
}
