/*
 * Drives the secretary attendance screens under Robolectric and checks what they show against the
 * server's meeting data. meetings() opens the service home with ID 41 and taps its first row. It
 * then builds the meetings activity by hand from the intent that tap started, and polls until both
 * seeded meetings are listed. The scan extension acts out one QR round trip. It checks the intent
 * sent to CaptureActivity, returns a SCAN_RESULT to the activity, and reads the status text and
 * colour of the check-in or check-out dialog that follows. The server answers on a background
 * path, so every check waits with waitUntil instead of idling the looper once.
 */
package `in`.smc.EmployeeConnect.Module.SecretaryAttendance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.node.ArrayNode
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity.SecretaryAttendanceHomeActivity
import `in`.smc.EmployeeConnect.DTO.Res.SecretaryAttendance.GeneralMeetingDTO
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity.SecretaryGeneralMeetingActivity
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Adapter.SecretaryGeneralMeetingAdapter
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.EmployeeConnect.R
import `in`.smc.QRCodeLib.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SecretaryAttendanceTest : AppTestSupport() {

    /** Signs in, opens the service and its General Meetings row, and waits for the meetings. */
    private fun meetings(): SecretaryGeneralMeetingActivity {
        signIn()
        val home = Robolectric.buildActivity(SecretaryAttendanceHomeActivity::class.java,
            Intent().putExtra("ServiceID", 41).putExtra("ServiceName", "Secretary Attendance")).setup().get()
        // Robolectric records started activities without launching them, so awaitStarted hands
        // back the intent this tap started and the next activity is built from it.
        home.findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        val meetings = Robolectric.buildActivity(SecretaryGeneralMeetingActivity::class.java, awaitStarted(home)).setup().get()
        // The meetings load asynchronously. Polling until the adapter reports exactly two rows
        // makes every test start from the two meetings the server holds at first.
        waitUntil { meetings.list().adapter?.itemCount == 2 }
        return meetings
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Presses [button], answers the scanner with [qrCode] and gives the dialog's message and colour. */
    private fun SecretaryGeneralMeetingActivity.scan(button: Int, qrCode: String): Pair<String, Int> {
        findViewById<Button>(button).performClick()
        // The !! fails the call at once if the button started nothing. The asserts that follow
        // check that the scanner is titled "Take Attendance" and is not in continuous mode.
        val scanner = nextStarted(this)!!
        assertEquals(CaptureActivity::class.java.name, scanner.component!!.className)
        assertEquals("Take Attendance", scanner.getStringExtra("key_title"))
        assertFalse(scanner.getBooleanExtra("key_continuous_scan", true))
        // Remembering the previous dialog lets the wait tell the new result dialog from an old
        // one. Without it, the second and later scans in one test would match the first scan's
        // dialog immediately.
        val before = ShadowDialog.getLatestDialog()
        // receiveResult routes RESULT_OK and the code to onActivityResult under the request that
        // started the scanner, as a finished scan would.
        shadowOf(this).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", qrCode))
        waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it is SecretaryGeneralMeetingActivity.CheckInOutDialog } }
        val status = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvStatus)
        // The colour is returned as a resolved int, so callers compare it with getColor of the
        // green and red resources.
        return status.text.toString() to status.currentTextColor
    }

    @Test
    fun theMeetingsLoadAndSwipeRefreshReloadsThem() {
        val meetings = meetings()
        assertEquals(listOf("Standing Committee", "General Board"), meetings.list().rows().map { it.text(R.id.txtTiltle) })

        (server.data["meetings"] as ArrayNode).addObject().put("meetingId", 103)
            .put("committeeDescription", "Works Committee").put("meetingDateTime", "15-01-2026 10:00")
        val swipe = meetings.findViewById<SwipeRefreshLayout>(R.id.activity_main_swipe_refresh_layout)
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection reads
        // it and calls onRefresh directly, as a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Advancing the main looper 400 ms lets work the refresh posted with a delay run before
        // the poll for three rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitUntil { meetings.list().adapter?.itemCount == 3 }

        // The DTOs go through the app's MAPPER so that fields missing from the JSON take the same
        // defaults as in real responses.
        fun meeting(id: Int) = AsyncPostRequest.MAPPER.readValue("""{"meetingId":$id,"committeeDescription":"M$id"}""", GeneralMeetingDTO::class.java)
        val adapter = SecretaryGeneralMeetingAdapter(meetings, arrayListOf(meeting(1), meeting(2)))
        meetings.list().adapter = adapter
        meetings.list().rows()
        // Meeting 3 is inserted in front, so M1 moves from position 0 to 1. Clicking its card must
        // then report 1, which shows the selection follows the row's current position.
        adapter.animateTo(listOf(meeting(3), meeting(1), meeting(2)))
        meetings.list().rows().first { it.text(R.id.txtTiltle) == "M1" }.findViewById<View>(R.id.mainCard).performClick()
        assertEquals(1, adapter.fetchSelectedPosition())
    }

    @Test
    fun aScanThatReturnsBeforeTheMeetingsLoadIsDropped() {
        signIn()
        // The stand-in answers no request while the test holds it, so the result comes before the meetings.
        val meetings = synchronized(server) {
            Robolectric.buildActivity(SecretaryGeneralMeetingActivity::class.java).setup().get().also {
                shadowOf(it).callOnActivityResult(it.REQUEST_CODE_SCAN, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "MTG-101"))
            }
        }
        waitUntil { meetings.list().adapter?.itemCount == 2 }
        // A selected position of -1 after the meetings arrive means the early scan chose no
        // meeting.
        assertEquals(-1, (meetings.list().adapter as SecretaryGeneralMeetingAdapter).fetchSelectedPosition())
    }

    @Test
    fun checkInAndOutShowTheServersAnswerInItsColour() {
        val meetings = meetings()
        // With no meeting selected, check-in stops at a snackbar and never opens the scanner.
        meetings.findViewById<Button>(R.id.btnCheckIn).performClick()
        waitUntil { snackbarText(meetings) != null }
        assertEquals("Please Select Meeting", snackbarText(meetings))

        // Camera permission is granted before selecting, so the later button presses reach the
        // scanner.
        shadowOf(meetings.application).grantPermissions(Manifest.permission.CAMERA)
        meetings.list().rows()[0].findViewById<android.view.View>(R.id.mainCard).performClick()
        val green = meetings.getColor(R.color.green_600)
        val red = meetings.getColor(R.color.red_600)
        assertEquals("Checked in to Standing Committee" to green, meetings.scan(R.id.btnCheckIn, "MTG-101"))
        // Scanning the same code again is refused in red, so the server must remember the first
        // check-in.
        assertEquals("You have already checked in to Standing Committee" to red, meetings.scan(R.id.btnCheckIn, "MTG-101"))
        // MTG-102 belongs to the other meeting, so checking out against the selected Standing
        // Committee is refused. The correct code then succeeds.
        assertEquals("This QR code does not belong to the selected meeting" to red, meetings.scan(R.id.btnCheckOut, "MTG-102"))
        assertEquals("Checked out of Standing Committee" to green, meetings.scan(R.id.btnCheckOut, "MTG-101"))
    }
}
