/*
 * Robolectric tests for the Covid survey module, in three parts. The first builds the survey
 * screen with service extras, then checks its sub-service list and the live search over bed types.
 * The second walks the map picker from a send attempt with no fix, through a map, a fix and a
 * shadowed geocoder lookup, to the result intent. The third checks the permission retry dialog.
 * Lists that load asynchronously are polled with waitUntil, and the geocoder shadow's shared
 * address must be set before the fix arrives, because the address label is filled from that
 * lookup.
 */
package `in`.smc.EmployeeConnect.Module.CovidSurvey

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Location
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.HeadlessMap
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Activity.CovidoutSurveyActivity
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Activity.RathLiveLocationMapActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.GifProgress
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.location.Geocoder
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CovidSurveyTest : AppTestSupport() {

    @Test
    fun theSurveyShowsItsSubServicesAndFiltersTheBedTypes() {
        // Signs in as a specific employee before the activity is built, so the survey screen
        // starts with a session.
        signIn("2001", "field2001")
        val survey = Robolectric.buildActivity(CovidoutSurveyActivity::class.java,
            Intent().putExtra("ServiceID", 6).putExtra("ServiceName", "Covid Survey")).setup().get()
        assertEquals("Covid Survey", survey.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        assertEquals(listOf("Rath Live Location"), survey.findViewById<RecyclerView>(R.id.recyclerView).rows().map { it.text(R.id.text_service_name) })
        val bedTypes = survey.findViewById<RecyclerView>(R.id.recycler_bed_types)
        // Bed types load asynchronously, so the test waits for all three rows before typing a
        // filter.
        waitUntil { bedTypes.adapter?.itemCount == 3 }
        // The query "ic" leaves only the row reading ICU, so the match ignores case.
        survey.findViewById<EditText>(R.id.edit_search).setText("ic")
        assertEquals(listOf("ICU"), bedTypes.rows().map { it.text(R.id.lbl_title) })
        // Clearing the query must bring back all three rows rather than keep the last filtered
        // set.
        survey.findViewById<EditText>(R.id.edit_search).setText("")
        assertEquals(3, bedTypes.adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [GeocoderWithAddress::class])
    fun aLiveLocationIsPickedOnTheMapAndSentBack() {
        // Both location permissions are granted before setup, so the screen does not open the
        // request flow seen in the last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = Robolectric.buildActivity(RathLiveLocationMapActivity::class.java,
            Intent().putExtra("titleDialog", "Vehicle Location")).setup().get()
        // Advances the main looper by the activity's own DELAY_TIME, so anything it posted with
        // that delay runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RathLiveLocationMapActivity.DELAY_TIME))
        assertEquals("Vehicle Location", map.findViewById<TextView>(R.id.text_toolbar_title).text.toString())

        // With no fix yet, sending only shows a snackbar and leaves the screen open.
        map.findViewById<Button>(R.id.btnSendLocation).performClick()
        waitUntil { snackbarText(map) != null }
        assertEquals("Waiting for Location!", snackbarText(map))
        assertFalse(map.isFinishing)

        // The shadow returns an empty list while this is null, so it is filled before the fix that
        // triggers the lookup.
        GeocoderWithAddress.address = Address(Locale.US).apply {
            setAddressLine(0, "1600 Amphitheatre Pkwy")
            locality = "Mountain View"
            adminArea = "California"
            countryName = "United States"
            postalCode = "94043"
        }
        // onMapReady is called before onLocationChanged, so the fix arrives at a screen that
        // already has its map.
        map.onMapReady(HeadlessMap.create())
        map.onLocationChanged(Location("fused").apply {
            latitude = 37.4219983
            longitude = -122.084
            accuracy = 12f
        })
        // The latitude label shows the fix's value with all its digits, and the progress dialog is
        // closed once the address is in.
        assertEquals("Lat : 37.4219983", map.findViewById<TextView>(R.id.text_latitude).text.toString())
        assertFalse(GifProgress.getInstance().isDialogShowing)
        // The expected text joins address line, locality, admin area, country and postal code with
        // a comma and a space, in that order.
        val address = "1600 Amphitheatre Pkwy, Mountain View, California, United States, 94043"
        assertEquals(address, map.findViewById<TextView>(R.id.text_address).text.toString())

        // This time a fix exists, so sending finishes with RESULT_OK and returns both coordinates,
        // the accuracy inside the gpsInfo JSON, the address and an acc extra.
        map.findViewById<Button>(R.id.btnSendLocation).performClick()
        assertTrue(map.isFinishing)
        val result = shadowOf(map).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        assertEquals(37.4219983, result.getDoubleExtra("selLat", 0.0), 1e-9)
        assertEquals(-122.084, result.getDoubleExtra("selLon", 0.0), 1e-9)
        assertEquals(12.0, JSONObject(result.getStringExtra("gpsInfo")!!).getDouble("Accuracy"), 1e-9)
        assertEquals(address, result.getStringExtra("locationAddress"))
        assertTrue(result.hasExtra("acc"))
    }

    @Test
    fun aPermissionGrantedOnTheRetryIsNotAskedForAgain() {
        // No permission is granted here, so setup requests them and the shadow records that
        // request for replay below.
        val map = Robolectric.buildActivity(RathLiveLocationMapActivity::class.java).setup().get()
        val request = shadowOf(map).lastRequestedPermission
        // The rationale flag for fine location is set before the denial arrives; with it set, the
        // test expects the retry dialog.
        shadowOf(map.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        // -1 is PackageManager.PERMISSION_DENIED, given once for each requested permission.
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1, -1))
        val retry = latestDialog()
        assertEquals("These permissions are mandatory for the application. Please allow access.", retry.message())

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // 0 is PERMISSION_GRANTED; the latest dialog staying the same retry dialog shows the grant
        // raised no new prompt.
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
        assertSame(retry, latestDialog())
    }
}

/** The geocoder of the location test: every place resolves to [address]. */
@Implements(Geocoder::class)
class GeocoderWithAddress {
    /**
     * Replaces Geocoder.getFromLocation wherever this shadow is configured; coordinates and
     * maxResults are ignored, and the list holds at most the one shared address.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)

    companion object {
        // Lives in the companion, so it is shared by every geocoder instance; nothing here resets
        // it after the test.
        var address: Address? = null
    }
}
