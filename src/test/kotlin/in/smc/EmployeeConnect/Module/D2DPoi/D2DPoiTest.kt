/*
 * Robolectric tests for the door-to-door POI module. They cover the map picker's accuracy gate and
 * result intent, its edit mode, and the release of its location listener when the screen is left.
 * They also cover the POI screen, which marks saved vehicles and points in its spinners and
 * updates after a map result. Fixes are built by fix at one point, so only accuracy and time vary.
 * They are fed through the shadow LocationManager after onMapReady, and the main looper is idled
 * so the screen's handlers run before labels are read.
 */
package `in`.smc.EmployeeConnect.Module.D2DPoi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.HeadlessMap
import `in`.smc.EmployeeConnect.Module.D2DPoi.Activity.D2DPoiActivity
import `in`.smc.EmployeeConnect.Module.D2DPoi.Activity.PoiMapActvity
import `in`.smc.EmployeeConnect.R
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class D2DPoiTest : AppTestSupport() {

    /**
     * Every fix sits at the same point with the given accuracy and wall-clock time;
     * elapsedRealtimeNanos is stamped with the current realtime value, so age checks based on it
     * see the fix as new.
     */
    private fun fix(meters: Float, time: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 21.1702
        longitude = 72.8311
        accuracy = meters
        this.time = time
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun aFixWithinTheServicesAccuracyIsTakenAndReturnedWithTheRemark() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The pos extra goes in as 1 and is expected back unchanged in the result.
        val map = Robolectric.buildActivity(PoiMapActvity::class.java, Intent().putExtra("pos", 1)).setup().get()
        val locationManager = map.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Enables the GPS provider on the shadow, so the screen's GPS updates are delivered.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        map.onMapReady(HeadlessMap.create())

        // A 42 m fix is over the 20 m limit shown in the label, so the accuracy is displayed but
        // the latitude stays empty.
        shadowOf(locationManager).simulateLocation(fix(42f, System.currentTimeMillis()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Accuracy:- 42.0 mtr (Max. 20 mtr)", map.findViewById<TextView>(R.id.txtAccuracy).text.toString())
        assertEquals("", map.findViewById<TextView>(R.id.txtLat).text.toString())
        // Lets a second of main-looper time pass, so anything posted after the rejected fix runs
        // before the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(locationManager).simulateLocation(fix(15f, System.currentTimeMillis()))
        shadowOf(Looper.getMainLooper()).idle()
        // 15 m is within the limit, so this fix is taken; latitude is printed with five decimals,
        // turning 21.1702 into 21.17020.
        assertEquals("Latitude:- 21.17020", map.findViewById<TextView>(R.id.txtLat).text.toString())

        // Use location checks the remark first; an empty one only sets the field error and returns
        // no result.
        map.findViewById<Button>(R.id.btnUseLocation).performClick()
        assertEquals("Please Enter Remark", map.findViewById<EditText>(R.id.edtRemark).error)
        map.findViewById<EditText>(R.id.edtRemark).setText("Gate of the ward office")
        map.findViewById<Button>(R.id.btnUseLocation).performClick()
        val result = shadowOf(map).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        assertEquals(21.1702, result.getDoubleExtra("selLat", 0.0), 1e-9)
        assertEquals(72.8311, result.getDoubleExtra("selLon", 0.0), 1e-9)
        // Accuracy is returned twice: as the acc double and inside the gpsInfo JSON.
        assertEquals(15.0, result.getDoubleExtra("acc", 0.0), 1e-9)
        assertEquals(15.0, JSONObject(result.getStringExtra("gpsInfo")!!).getDouble("Accuracy"), 1e-9)
        assertEquals(1, result.getIntExtra("pos", -1))
        assertEquals("Gate of the ward office", result.getStringExtra("remark"))

        // In edit mode the passed coordinates are shown at once, with no fix needed.
        val edit = Robolectric.buildActivity(PoiMapActvity::class.java, Intent().putExtra("Hoarding_Edit", true)
            .putExtra("selLat", 21.1702).putExtra("selLon", 72.8311)).setup().get()
        assertEquals("Latitude:- 21.17020", edit.findViewById<TextView>(R.id.txtLat).text.toString())
    }

    @Test
    fun leavingTheMapWithoutALocationStopsTheTracker() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Keeps the controller, so the lifecycle can be driven after the home press.
        val screen = Robolectric.buildActivity(PoiMapActvity::class.java).setup()
        val locationManager = screen.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        screen.get().onMapReady(HeadlessMap.create())
        // onMapReady registers exactly one listener with the LocationManager.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size)
        shadowOf(screen.get()).clickMenuItem(android.R.id.home)
        // Pausing, stopping and destroying must leave no listener registered; the home press alone
        // is not checked.
        screen.pause().stop().destroy()
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty())
    }

    /**
     * Each spinner row is read as its text paired with whether its background is green_100, the
     * colour used to mark saved entries; rows are built through the adapter with no convertView.
     */
    private fun Spinner.rows() = (0 until adapter.count).map { position ->
        val row = adapter.getView(position, null, this) as TextView
        row.text.toString() to ((row.background as ColorDrawable).color == context.getColor(R.color.green_100))
    }

    @Test
    fun vehiclesAndPoisAreListedWithTheSavedOnesMarked() {
        signIn()
        val d2d = Robolectric.buildActivity(D2DPoiActivity::class.java,
            Intent().putExtra("ServiceID", 9).putExtra("ServiceName", "Door to Door POI")).setup().get()
        // Opening the first sub-service row loads the vehicle and POI spinners.
        d2d.findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        // These lambdas look the spinners up anew on each call, because they are absent until the
        // sub-service view is shown, hence the safe call on vehicles().
        val vehicles = { d2d.findViewById<Spinner>(R.id.spinner_vehicle) }
        val pois = { d2d.findViewById<Spinner>(R.id.spinner_poi) }
        waitUntil { vehicles()?.adapter?.count == 2 && pois().adapter?.count == 2 }
        // Only the second vehicle and the second POI come back marked.
        assertEquals(listOf("GJ-05-AB-1234" to false, "GJ-05-CD-5678" to true), vehicles().rows())
        assertEquals(listOf("Ward Office" to false, "Bus Stand" to true), pois().rows())

        d2d.findViewById<Button>(R.id.button_mark_poi).performClick()
        // Marking a POI starts the map with the selected POI's name, which is the first one by
        // default.
        val map = nextStarted(d2d)!!
        assertEquals("Ward Office", map.getStringExtra("poiName"))
        // Returns a result for position 0, as the map would; after it is saved, every POI row
        // turns green.
        shadowOf(d2d).receiveResult(map, Activity.RESULT_OK, Intent().putExtra("pos", 0).putExtra("selLat", 21.17)
            .putExtra("selLon", 72.83).putExtra("remark", "Gate"))
        waitUntil { pois().rows().all { it.second } }
        // Saving also sets isPOIDone on the first vehicle in the server's data.
        assertTrue(server.data["vehicles"][0]["isPOIDone"].asBoolean())
    }
}
