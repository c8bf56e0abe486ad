/*
 * A base for Robolectric tests of the app against one shared local test server. Before each test
 * it resets the server, empties the app's database, clears the night round user and clears
 * FileProvider's cache. After each test it runs the main looper until no ProgressDialog shows.
 * waitUntil polls the main looper up to a deadline, awaitStarted takes the next started activity,
 * and signIn goes through the login screen into MainActivity. Small extensions lay out lists, read
 * texts, pick a drawer item and fetch the latest dialog or snackbar text.
 */
package `in`.smc

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.google.android.material.navigation.NavigationView
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.R
import org.robolectric.Robolectric
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseApplication
import `in`.smc.stubs.StandInServer
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the server stand-in for each test and clears what the app keeps between tests. */
abstract class AppTestSupport {
    /**
     * Every test reaches the one lazily started server through this getter.
     */
    protected val server get() = shared

    @Before
    fun resetServerAndApp() {
        // Reset comes first, so nothing a previous test left on the server carries over.
        server.reset()
        BaseApplication.clearAllDatabase()
        AppSession.nightRoundUser = null
        // FileProvider keeps the folders of the first test's app, and each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Lets the requests of this test end, so that none of them writes into the next test. */
    @After
    fun finishRequests() = waitUntil { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }

    companion object {
        /** One server for all tests: okhttp's shutdown waits on a clock that Robolectric holds still. */
        private val shared by lazy { StandInServer().also { it.start() } }
    }

    /** Runs the main looper until [condition] holds, while requests finish on their own threads. */
    protected fun waitUntil(condition: () -> Boolean) {
        // Ten seconds of wall-clock time; past it, check throws IllegalStateException "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling runs everything posted to the main looper, including onPostExecute of
            // requests whose worker threads have finished.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives background request threads time between polls.
            Thread.sleep(10)
        }
    }

    /** Takes the next activity started from the app (Robolectric keeps one list for the whole app). */
    protected fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Waits for the next activity the app starts, and takes it. */
    protected fun awaitStarted(activity: Activity): Intent {
        var started: Intent? = null
        // The lambda both stores and tests the intent, so each poll takes at most one started
        // activity.
        waitUntil { nextStarted(activity).also { started = it } != null }
        // Never null here: waitUntil returns only once the condition held.
        return started!!
    }

    /**
     * Signs in through the login screen, opens the main screen it starts and waits until the home list
     * shows the employee's services, which are then stored for the modules' menus.
     */
    protected fun signIn(employeeNo: String = "1001", password: String = "secret"): MainActivity {
        // setup takes the activity through create, start and resume.
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_empid).setText(employeeNo)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<Button>(R.id.button_login).performClick()
        // MainActivity is built from the intent the login started, so the login's extras reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted(login)).setup().get()
        val home = main.findViewById<View>(R.id.content_activity_main).findViewById<RecyclerView>(R.id.recyclerView)
        // The services arrive on a worker thread, so the test waits for rows instead of checking
        // at once.
        waitUntil { (home.adapter?.itemCount ?: 0) > 0 }
        return main
    }

    /** Lays out a list and gives its rows. */
    protected fun RecyclerView.rows(): List<View> {
        // Measuring with 0 specs, which are UNSPECIFIED, then laying out at a fixed 1080 by 5000
        // makes the RecyclerView bind rows; only rows that fit become children.
        measure(0, 0)
        layout(0, 0, 1080, 5000)
        return (0 until childCount).map { getChildAt(it) }
    }

    protected fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Calls the activity's own drawer handler directly, without opening the drawer.
     */
    protected fun MainActivity.select(id: Int) =
        onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))

    /**
     * Null until a Snackbar has been shown in the activity's window.
     */
    protected fun snackbarText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Throws NoSuchElementException if no AlertDialog has been shown yet.
     */
    protected fun latestDialog(): AlertDialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    /**
     * Reads the standard message view of an AlertDialog.
     */
    protected fun Dialog.message(): String = findViewById<TextView>(android.R.id.message).text.toString()
}
