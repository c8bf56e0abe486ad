/*
 * Robolectric tests for the home screen after sign-in. They cover the service list and the module
 * each row starts, a module's own sub-service list, and the My Documents drawer entry under its
 * version rules. They also cover the notifications list and adapter, toolbar titles across drawer
 * items, the settings rows, and the about and privacy screens. homeWithServices waits for the
 * eight services of the signed-in account, and tapSetting lays out the settings list and runs a
 * row's icon animation to its end, because the row acts only then. Started intents are read with
 * nextStarted and, where the next screen is tested, built into that activity.
 */
package `in`.smc.EmployeeConnect.Module.Home

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.animation.Transformation
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.DTO.Res.Auth.AuthenticateDTO
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ReviewEscalationActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.AboutDeviceActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.PrivacyPolicyActivity
import `in`.smc.EmployeeConnect.Module.Home.Adapter.NotificationAdapter
import `in`.smc.EmployeeConnect.Module.Home.Fragment.HomeFragment
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Activity.MyAttandanceAndLeaveActivity
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.MyDocumentsActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.Gcm.ObjNotification
import `in`.smc.Util.RecycleViewClickListener
import `in`.smc.WebServices.AsyncPostRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : AppTestSupport() {

    /**
     * Scopes the lookup to content_activity_main, so the recyclerView found is the one in the main
     * content.
     */
    private fun MainActivity.list(): RecyclerView = findViewById<View>(R.id.content_activity_main).findViewById(R.id.recyclerView)

    private fun homeWithServices(): MainActivity {
        val main = signIn()
        // Services arrive asynchronously; eight rows means the whole list has loaded.
        waitUntil { main.list().adapter?.itemCount == 8 }
        return main
    }

    @Test
    fun theHomeListOpensEachServicesModuleWithItsIdAndName() {
        val main = homeWithServices()
        val rows = main.list().rows()
        assertEquals(listOf("My Documents", "My Attendance & Leave Records", "Door to Door POI", "Manage Leave",
            "Secretary Attendance", "Register Complaint", "Agenda", "Project Monitoring"),
            rows.map { it.text(R.id.text_service_name) })

        // Row 1 starts the attendance module, passing service id 37 and its name as extras.
        rows[1].performClick()
        val attendance = nextStarted(main)!!
        assertEquals(MyAttandanceAndLeaveActivity::class.java.name, attendance.component!!.className)
        assertEquals(37, attendance.getIntExtra("ServiceID", 0))
        assertEquals("My Attendance & Leave Records", attendance.getStringExtra("ServiceName"))

        rows[0].performClick()
        val documents = nextStarted(main)!!
        assertEquals(MyDocumentsActivity::class.java.name, documents.component!!.className)
        assertEquals(36, documents.getIntExtra("ServiceID", 0))

    }

    @Test
    fun aModulesRootFragmentListsTheSubServicesOfItsService() {
        val main = homeWithServices()
        main.list().rows()[0].performClick()
        // Builds the module from the intent the home row started, so it gets the same ServiceID
        // and name.
        val documents = Robolectric.buildActivity(MyDocumentsActivity::class.java, nextStarted(main)).setup().get()
        val subServices = documents.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(listOf("Employee Master Details", "Family Details", "Credit Society Annual Report"), subServices.map { it.text(R.id.text_service_name) })
    }

    /**
     * Parses ServiceDTO with the app's own mapper, so the JSON field names are read the way the
     * app reads them.
     */
    private fun service(json: String) = AsyncPostRequest.MAPPER.readValue(json, ServiceDTO::class.java)

    @Test
    fun myDocumentsOpensOnlyForItsAppVersionsAndOtherwiseTellsWhy() {
        val main = homeWithServices()
        // Loading the home list keeps the My Documents service in a static field on HomeFragment,
        // which the drawer entry reads.
        assertEquals(36, HomeFragment.myDocumentServiceDTO!!.serviceID)
        main.select(R.id.nav_my_documents)
        assertEquals(MyDocumentsActivity::class.java.name, nextStarted(main)!!.component!!.className)

        // appVersion 1 with forceUpdate 1 gives an update dialog showing versionDesc, with an
        // Update Now button.
        HomeFragment.myDocumentServiceDTO = service("""{"ServiceID":36,"appVersion":1,"forceUpdate":1,"versionDesc":"Please update"}""")
        main.select(R.id.nav_my_documents)
        assertEquals("Please update", latestDialog().message())
        assertEquals("Update Now", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        // appVersion 4 with forceUpdate 0 shows versionDesc as a notice without a visible negative
        // button.
        HomeFragment.myDocumentServiceDTO = service("""{"ServiceID":36,"appVersion":4,"forceUpdate":0,"versionDesc":"Closed for audit"}""")
        main.select(R.id.nav_my_documents)
        assertEquals("Closed for audit", latestDialog().message())
        assertFalse(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown)

        // With the static field null, the drawer entry only shows a snackbar.
        HomeFragment.myDocumentServiceDTO = null
        main.select(R.id.nav_my_documents)
        waitUntil { snackbarText(main) != null }
        assertEquals("You are unable to access Documents services", snackbarText(main))
    }

    @Test
    fun notificationsListTheEmployeesNotificationsWithTheIndicatorWhereTheCodeSays() {
        val main = signIn()
        main.select(R.id.nav_notif)
        waitUntil { main.list().adapter?.itemCount == 2 }
        val rows = main.list().rows()
        assertEquals("Leave approved", rows[0].text(R.id.txtTiltle))
        assertEquals("Your leave for 12-01-2026 is approved.", rows[0].text(R.id.txtDesp))
        // The indicator follows each notification: hidden on the first row, shown on the second.
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.tvIndicator).visibility)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.tvIndicator).visibility)
        rows[0].findViewById<View>(R.id.layoutNotif).performClick()
        // Tapping the first row shows the full text in a dialog, and that text carries a line
        // break the listed description lacks.
        assertEquals("Your leave\n for 12-01-2026 is approved.", latestDialog().message())
        rows[1].findViewById<View>(R.id.layoutNotif).performClick()
        // The second row opens the escalation review screen, passing the whole notification as a
        // serializable extra.
        val review = nextStarted(main)!!
        assertEquals(ReviewEscalationActivity::class.java.name, review.component!!.className)
        assertEquals("Complaint escalated", (review.getSerializableExtra("NotificationObject") as ObjNotification).title)

        // The setNotificationFragment extra opens MainActivity straight on the notifications list.
        val fromExtra = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("setNotificationFragment", true)).setup().get()
        waitUntil { fromExtra.list().adapter?.itemCount == 2 }
    }

    @Test
    fun aNotificationRowClearsAnEarlierDescriptionAndReportsItsCurrentPosition() {
        val main = signIn()
        val clicked = ArrayList<Int>()
        // A Fragment that implements the click listener records every position it receives.
        val listener = object : Fragment(), RecycleViewClickListener { override fun onrecycleClick(pos: Int) { clicked.add(pos) } }
        fun notification(title: String, shortDesc: String? = null) = ObjNotification().apply { this.title = title; this.shortDesc = shortDesc }
        val adapter = NotificationAdapter(main, listener, arrayListOf(notification("First", "Shown first")))
        main.list().adapter = adapter
        // Lays out rows once, so the first item is bound with its description before the data
        // changes.
        main.list().rows()

        val second = notification("Second")
        // Replacing that item with one that has no short description must bind an empty string,
        // not the earlier text.
        adapter.animateTo(listOf(second))
        assertEquals("", main.list().rows().single().text(R.id.txtDesp))

        // Inserting a new item on top moves Second to position 1; its click must report that
        // current position, not the one it was bound at.
        adapter.animateTo(listOf(notification("New"), second))
        main.list().rows().first { it.text(R.id.txtTiltle) == "Second" }.findViewById<View>(R.id.layoutNotif).performClick()
        assertEquals(listOf(1), clicked)
    }

    @Test
    fun homeAndNotificationsTakeTheTitleFromTheSettingsBeforeThem() {
        val main = signIn()
        val title = main.findViewById<TextView>(R.id.text_toolbar_title)
        // Each title is read after idling, because the drawer change is posted.
        main.select(R.id.nav_setting)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Settings", title.text.toString())
        main.select(R.id.nav_home)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Employee Connect", title.text.toString())
        // Selecting notifications right after settings, with no idle between, must still end with
        // the Notifications title.
        main.select(R.id.nav_setting)
        main.select(R.id.nav_notif)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Notifications", title.text.toString())
    }

    private fun MainActivity.tapSetting(position: Int) {
        val list = findViewById<ListView>(R.id.listSettings)
        // A ListView has no children until it is measured and laid out; these bounds are tall
        // enough for every settings row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        // The row acts when its icon's animation ends; drive the animation as drawing frames would.
        val animation = list.getChildAt(position).findViewById<View>(R.id.icon_right).animation
        // The first call starts the animation at time 0, and the second is far past any duration,
        // so the animation ends and its end listener fires.
        animation.getTransformation(0, Transformation())
        animation.getTransformation(Long.MAX_VALUE / 2, Transformation())
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsRowsOpenPrivacyMailAndResetTheDatabase() {
        val main = signIn()
        main.select(R.id.nav_setting)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The footer shows the app's version name prefixed with "v ".
        assertEquals("v 3.0.7", main.findViewById<TextView>(R.id.lblSettingFooterAppVersion).text.toString())
        // Row 0 is disabled, so it takes no clicks.
        assertFalse(main.findViewById<ListView>(R.id.listSettings).adapter.isEnabled(0))

        main.tapSetting(1)
        val privacy = nextStarted(main)!!
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component!!.className)
        assertTrue(privacy.getBooleanExtra("fromSetting", false))

        // Row 3 opens a chooser wrapping a mail intent addressed to the support mailbox.
        main.tapSetting(3)
        val chooser = nextStarted(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        // Row 5 asks for confirmation; accepting signs out, empties both device Realm databases
        // and returns to login.
        main.tapSetting(5)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(ActivityLogin::class.java.name, nextStarted(main)!!.component!!.className)
        assertFalse(AppSession.isLoggedIn)
        assertTrue(AppSession.getDeviceRealmDB("EmployeeConnect.realm").where(AuthenticateDTO::class.java).findAll().isEmpty())
        assertTrue(AppSession.getDeviceRealmDB("APPService.realm").where(ServiceDTO::class.java).findAll().isEmpty())
    }

    @Test
    fun aboutShowsTheDeviceAndPrivacyLoadsThePolicyPage() {
        val main = signIn()
        main.select(R.id.nav_about)
        val about = Robolectric.buildActivity(AboutDeviceActivity::class.java, nextStarted(main)).setup().get()
        // The about screen includes the device model.
        assertTrue(about.findViewById<TextView>(R.id.text_about_device).text.contains("Model: "))

        val privacy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java,
            Intent().putExtra("fromSetting", true)).setup().get()
        // The policy page is loaded from a fixed path under the server's base url.
        assertEquals(server.url + "EServices/EmployeeConnectPrivacyPolicy",
            shadowOf(privacy.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
