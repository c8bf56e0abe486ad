/*
 * Covers the Parking, Network/Hardware complaints and Pay & Park services as employee 1077, each
 * opened with a ServiceID and ServiceName extra. The network service signs in again with the
 * stored password and changes the session's escalation level. The parking tests check sub-service
 * rows, the bearer token sent with the collection report, the detail dialog and the controller
 * dashboard.
 */
package `in`.smc.EmployeeConnect.Module.Parking

import android.app.Activity
import android.content.Intent
import android.view.animation.Transformation
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.Base.AppSession
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.PrefConsts
import `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Activity.NetworkHardwareCMHomeActivity
import `in`.smc.EmployeeConnect.Module.Parking.Activity.ParkingActivity
import `in`.smc.EmployeeConnect.Module.PayNPark.Activity.PayNParkHomeActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParkingNetworkTest : AppTestSupport() {

    private fun signInAsHead() {
        // Stamps the health-report preference with the current time before signing in as 1077, so
        // every test starts from a fresh report time.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppGlobal.COVID_HEALTH_PREFERENCE_NAME, 0).edit()
            .putString("covidHealthReportTime", System.currentTimeMillis().toString()).commit()
        signIn("1077", "lead1077")
    }

    /**
     * signIn = false lets a test that has already signed in open the service without a second
     * sign-in.
     */
    private fun <T : Activity> open(activity: Class<T>, id: Int, name: String, signIn: Boolean = true): T {
        if (signIn) signInAsHead()
        return Robolectric.buildActivity(activity, Intent().putExtra("ServiceID", id).putExtra("ServiceName", name)).setup().get()
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun Activity.subServices() = list().rows().map { it.text(R.id.text_service_name) }

    @Test
    fun theNetworkHardwareServiceSignsInAgainAndTakesItsEscalationLevel() {
        signInAsHead()
        // Employee 1077 signs in at escalation level 3. Opening the network service signs in
        // again, and the wait below detects the level changing to 2.
        assertEquals(3, AppSession.getUserEscLevel())
        // As "remember me" keeps it at the sign-in.
        PrefConsts.setStringPref(RuntimeEnvironment.getApplication(), "EmpConnectLoginPreference", "loginPassword", "lead1077")
        val nhcms = open(NetworkHardwareCMHomeActivity::class.java, 16, "Network/Hardware Complaints", signIn = false)
        waitUntil { AppSession.getUserEscLevel() == 2 }
        assertEquals(listOf("Offence Types"), nhcms.subServices())

        nhcms.list().rows()[0].performClick()
        waitUntil { nhcms.findViewById<RecyclerView>(R.id.recycler_offence_types)?.adapter?.itemCount == 2 }
        assertEquals(listOf("Cable cut", "Unauthorised tower"),
            nhcms.findViewById<RecyclerView>(R.id.recycler_offence_types).rows().map { it.text(R.id.lbl_title) })

        // With a wrong stored password the repeated sign-in fails, and the new screen shows the
        // server's refusal.
        PrefConsts.setStringPref(RuntimeEnvironment.getApplication(), "EmpConnectLoginPreference", "loginPassword", "wrong")
        val refused = Robolectric.buildActivity(NetworkHardwareCMHomeActivity::class.java,
            Intent().putExtra("ServiceID", 16).putExtra("ServiceName", "Network/Hardware Complaints")).setup().get()
        waitUntil { snackbarText(refused) != null }
        assertEquals("Invalid password", snackbarText(refused))
    }

    @Test
    fun theCollectionReportIsFetchedWithTheBearerTokenAndARowOpensItsDetails() {
        val parking = open(ParkingActivity::class.java, 15, "Parking Administration")
        assertEquals(listOf("Collection Report", "Controller Dashboard"), parking.subServices())
        parking.list().rows()[0].performClick()
        waitUntil { parking.list()?.adapter?.itemCount == 2 }
        val row = parking.list().rows()[0]
        assertEquals("Station Road / Two Wheeler / 12 Vehicles / 240",
            listOf(R.id.tvParkingName, R.id.tvVehicleType, R.id.tvVehicleCounts, R.id.tvCollection).joinToString(" / ") { row.text(it) })
        // The server holds exactly one session, and its key must be what the report request sent
        // after "Bearer ".
        assertEquals("Bearer " + server.sessions.keys.single(), server.parkingAuthorization)

        row.performClick()
        val animation = row.findViewById<TextView>(R.id.icon_right).animation
        // Driving the animation from time 0 to a time far past its duration ends it, and idling
        // the main looper then runs what was posted. The details dialog is checked only after both
        // steps.
        animation?.getTransformation(0, Transformation())
        animation?.getTransformation(Long.MAX_VALUE / 2, Transformation())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Two Wheeler: 12 vehicles, collection 240", latestDialog().message())
    }

    @Test
    fun theControllerDashboardShowsEachControllersSensors() {
        val parking = open(ParkingActivity::class.java, 15, "Parking Administration")
        parking.list().rows()[1].performClick()
        waitUntil { parking.list()?.adapter?.itemCount == 2 }
        // Each controller row reads its id, total sensors and faulty sensors joined by spaces.
        assertEquals(listOf("CTRL-01 24 2", "CTRL-02 16 0"), parking.list().rows().map { row ->
            listOf(R.id.tvControllerID, R.id.tvTotalSensor, R.id.tvFaultySensor).joinToString(" ") { row.text(it) }
        })
    }

    @Test
    fun payAndParkOpensWithItsTitleAndSubServices() {
        val payAndPark = open(PayNParkHomeActivity::class.java, 17, "Pay & Park")
        // Pay & Park shows the name it was opened with as its title and lists a single
        // sub-service.
        assertEquals("Pay & Park", payAndPark.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        assertEquals(listOf("Parking Slots"), payAndPark.subServices())
    }
}
