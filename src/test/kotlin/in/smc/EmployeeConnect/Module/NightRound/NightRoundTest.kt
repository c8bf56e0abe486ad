/*
 * Exercises the night round for employee 1042: starting, pausing and ending a round, recording GPS
 * fixes, filing surveys and writing the round's JSON file. The nightRound helper signs in, grants
 * both location permissions and enables the GPS provider before NightRoundActivity is built. The
 * fix helper advances the main looper and feeds a simulated location. Survey screens are built
 * separately with a shared REFKEY, and results are read back from the default Realm, the
 * night-round preferences, toasts, snackbars and started intents. Blocked sign-out, clearing data
 * and refreshing category masters are covered too.
 */
package `in`.smc.EmployeeConnect.Module.NightRound

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.navigation.NavigationView
import `in`.smc.AppTestSupport
import `in`.smc.Base.AppSession
import `in`.smc.Constants.PrefConsts
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryMaster
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundLocation
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSurvey
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.ActivityClearData
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryCommonActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.NightRoundActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.OthersActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.StreetLightActivity
import `in`.smc.EmployeeConnect.Module.NightRound.DTO.ObjNightRoundTime
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.Utility
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NightRoundTest : AppTestSupport() {
    /**
     * Getters rather than stored values, so each access reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nightRound(): NightRoundActivity {
        signIn("1042", "monsoon42")
        // Permissions and provider are set before setup; without the permissions the activity asks
        // for them while being created, as the permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return Robolectric.buildActivity(NightRoundActivity::class.java).setup().get()
    }

    /** A GPS fix a second after the last one. */
    private fun fix(latitude: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Both the wall-clock time and the elapsed-realtime stamp come from the clocks just
        // advanced. Longitude and the 10 m accuracy are fixed, so only the latitude differs
        // between fixes.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            longitude = 72.83
            accuracy = 10f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    /**
     * Builds a survey screen with REFKEY "abc123" plus any extras from the caller, types the text
     * and submits. It returns the activity so callers can check that it finished.
     */
    private fun <T : CategoryActivity> survey(screen: Class<T>, text: String, extras: Intent.() -> Unit = {}): T {
        val activity = Robolectric.buildActivity(screen, Intent().putExtra(CategoryActivity.REFKEY, "abc123").apply(extras)).setup().get()
        activity.findViewById<EditText>(R.id.edit_reason).setText(text)
        activity.findViewById<Button>(R.id.button_submit).performClick()
        return activity
    }

    private fun NightRoundActivity.session() = findViewById<AppCompatButton>(R.id.btnSession)
    private fun NightRoundActivity.time() = findViewById<AppCompatButton>(R.id.btnTime)
    /**
     * Lists the service value of every stored trail location in locationId order, so comparisons
     * do not depend on the order Realm returns.
     */
    private fun services() = Realm.getDefaultInstance().where(ObjNightRoundLocation::class.java).findAll().sortedBy { it.locationId }.map { it.service }

    /**
     * Taps the session button of a running round and answers its confirmation: yes ends the round,
     * no leaves it running.
     */
    private fun NightRoundActivity.end(yes: Boolean) {
        session().performClick()
        (org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog).getButton(if (yes) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
    }

    @Test
    fun aRoundStoresItsIntervalsAndTrailAndWritesItsFile() {
        val round = nightRound()
        assertEquals("Start Night Round", round.session().text.toString())
        // A survey can be filed before the round starts, and submitting it closes its screen.
        val category = survey(CategoryCommonActivity::class.java, "Blocked drain") { putExtra(CategoryActivity.CATID, 1) }
        assertTrue(category.isFinishing)

        round.session().performClick()
        // Once the tap starts the round, the status preference holds "Start Night Round".
        // SignInTest stores this same value to make sign-out refuse.
        assertEquals("Start Night Round", PrefConsts.getStringPref(round, "EmpConnectNightRoundPreference", "NightRoundStatus_1042"))
        fix(21.17)
        fix(21.18)
        // The time button toggles between pause and resume; the two taps leave two
        // ObjNightRoundTime rows.
        round.time().performClick()
        assertEquals("resume", round.time().text.toString())
        round.time().performClick()
        assertEquals(2, Realm.getDefaultInstance().where(ObjNightRoundTime::class.java).findAll().size)

        // Declining the end dialog keeps the round and its label. Accepting stores the trail
        // locations and writes the request file.
        round.end(yes = false)
        assertEquals("End Night Round", round.session().text.toString())
        round.end(yes = true)
        assertEquals(listOf(5, 15, 7, 6, 8), services())
        // The file lies under NightRound, then a folder named by Utility.toDate(), then Req_ plus
        // the employee number, and it contains the survey text.
        val file = File(round.getExternalFilesDir(null), "NightRound/${Utility.toDate()}/Req_1042.json")
        assertTrue(file.readText().contains("Blocked drain"))
    }

    @Test
    fun withoutLocationPermissionTheRoundAsksForItAndRequestsNoUpdates() {
        signIn("1042", "monsoon42")
        val round = Robolectric.buildActivity(NightRoundActivity::class.java).setup().get()
        assertTrue(shadowOf(round).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Location settings report success, yet the missing permission still yields the "Enable
        // Permissions" toast.
        round.onResult(LocationSettingsResult(Status(LocationSettingsStatusCodes.SUCCESS)))
        assertEquals("Enable Permissions", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRoundWithoutSurveysHasNothingToSync() {
        val round = nightRound()
        round.session().performClick()
        fix(21.17)
        round.end(yes = true)
        // With no survey filed, ending the round syncs nothing, stores no trail locations and
        // resets the button to its start label.
        assertEquals("Nothing to Sync", ShadowToast.getTextOfLatestToast())
        assertTrue(services().isEmpty())
        assertEquals("Start Night Round", round.session().text.toString())
    }

    @Test
    fun signOutIsBlockedWhileTheRoundRuns() {
        val round = nightRound()
        round.session().performClick()
        // A MainActivity opened while the round runs refuses logout with the same snackbar as in
        // SignInTest.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.select(R.id.nav_logout)
        waitUntil { snackbarText(main) != null }
        assertEquals("Please submit your night round data before logout", snackbarText(main))
    }

    @Test
    fun theDrawerSendsTheFileAndRefreshesTheMasters() {
        val round = nightRound()
        survey(OthersActivity::class.java, "Cleared fallen branch")
        round.session().performClick()
        fix(21.17)
        round.end(yes = true)
        round.findViewById<TextView>(R.id.txtSendEmail).performClick()
        // Sharing goes through a chooser, so the email intent is the EXTRA_INTENT of the started
        // one. Its stream is a content URI that ends in Req_1042.json.
        val email = nextStarted(round)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("NightRound_1042", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith("/Req_1042.json"))
        assertEquals("content", email.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)

        // Refreshing the masters reports "Categories Loaded." and leaves the server's three
        // category names, in order, in the first ObjCategoryMaster.
        round.findViewById<TextView>(R.id.text_update_master_detail).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Categories Loaded." }
        assertEquals(listOf("Drainage", "Garbage", "Encroachment"),
            Realm.getDefaultInstance().where(ObjCategoryMaster::class.java).findFirst()!!.data.map { it.CategoryName })
    }

    @Test
    fun clearDataDeletesTheRoundAndOpensMain() {
        val round = nightRound()
        survey(StreetLightActivity::class.java, "P-17")
        round.session().performClick()
        fix(21.17)
        // Clearing with isOpenMainActivity set opens MainActivity and removes the surveys, trail
        // locations and nightRoundUser. The saved category id then reads back as 0.
        val clear = Robolectric.buildActivity(ActivityClearData::class.java, Intent().putExtra("isOpenMainActivity", true)).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(clear)!!.component!!.className)
        assertTrue(Realm.getDefaultInstance().where(ObjNightRoundSurvey::class.java).findAll().isEmpty())
        assertTrue(services().isEmpty())
        assertNull(AppSession.nightRoundUser)
        assertEquals(0, PrefConsts.getIntegerPref(clear, "EmpConnectNightRoundPreference", "categoryId"))
    }

    @Test
    fun theSurveyScreensOpenWithTheirTitles() {
        nightRound()
        // The title is taken from the CATName extra and CID from CATID; the other two screens show
        // fixed titles without any extras.
        val category = Robolectric.buildActivity(CategoryCommonActivity::class.java, Intent().putExtra(CategoryActivity.ZONEID, 1)
            .putExtra(CategoryActivity.CATID, 3).putExtra(CategoryActivity.REFKEY, "abc123").putExtra(CategoryActivity.CATName, "Drainage"))
            .setup().get()
        assertEquals("Drainage", category.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        assertEquals(3, category.CID)
        assertEquals("Street Light", Robolectric.buildActivity(StreetLightActivity::class.java).setup().get()
            .findViewById<TextView>(R.id.text_toolbar_title).text.toString())
        assertEquals("Others", Robolectric.buildActivity(OthersActivity::class.java).setup().get()
            .findViewById<TextView>(R.id.text_toolbar_title).text.toString())
    }
}
