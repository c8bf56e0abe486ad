/*
 * Drives the sign-in, remember-me, forgot-password, sign-out and drawer flows end to end under
 * Robolectric, using the server and session helpers inherited from AppTestSupport. Each test
 * builds activities with Robolectric.buildActivity, types into their views and clicks. It then
 * checks what was shown, which activity was started next, and what was left in AppSession, the
 * Realm database and server.sessions. The login helper returns without waiting, so each test
 * chooses whether to await a started activity, a snackbar or a field error.
 */
package `in`.smc.EmployeeConnect.Module.Home

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import `in`.smc.AppTestSupport
import `in`.smc.Base.AppSession
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.PrefConsts
import `in`.smc.EmployeeConnect.DTO.Res.Auth.AuthenticateDTO
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.NightRoundUser
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityForgotPassword
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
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

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTestSupport() {

    /**
     * Builds a fresh ActivityLogin on every call, fills both fields, sets the remember-me box and
     * clicks login. The outcome of the click is left for the caller to wait on.
     */
    private fun login(employeeId: String, password: String, rememberMe: Boolean = false): ActivityLogin {
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_empid).setText(employeeId)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<CheckBox>(R.id.check_remember_me).isChecked = rememberMe
        login.findViewById<Button>(R.id.button_login).performClick()
        return login
    }

    /**
     * Reads a TextView from the first header view of the navigation drawer, so the checks see
     * exactly what the header renders.
     */
    private fun MainActivity.header(id: Int) =
        findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(id).text.toString()

    @Test
    fun signInOpensMainWithTheEmployeeInTheDrawerHeader() {
        val main = signIn()
        assertEquals("Employee No:- 1001", main.header(R.id.txtEmpNo))
        assertEquals("Test User", main.header(R.id.txtName))
        assertEquals("Contact No:- 9000000000", main.header(R.id.txMobNo))
        // Sign-in also persists the employee: the first AuthenticateDTO in EmployeeConnect.realm
        // carries the same number, and the server holds exactly one session.
        val stored = AppSession.getDeviceRealmDB("EmployeeConnect.realm").where(AuthenticateDTO::class.java).findFirst()
        assertEquals("1001", stored!!.userNo)
        assertEquals(1, server.sessions.size)
    }

    @Test
    fun rememberMeFillsTheFieldsOnTheNextStartAndIsForgottenWhenUnticked() {
        awaitStarted(login("1001", "secret", rememberMe = true))
        // Clearing IS_LOGIN keeps the next ActivityLogin on screen. With the flag set, the login
        // screen forwards straight to MainActivity, as a later test shows.
        AppSession.editor.putBoolean("IS_LOGIN", false).commit()
        val second = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        assertEquals("1001", second.findViewById<EditText>(R.id.et_empid).text.toString())
        assertEquals("secret", second.findViewById<EditText>(R.id.et_password).text.toString())

        // Signing in again with the box unticked drops the remembered credentials, so the fourth
        // start shows an empty id field.
        awaitStarted(login("1001", "secret", rememberMe = false))
        AppSession.editor.putBoolean("IS_LOGIN", false).commit()
        val fourth = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        assertEquals("", fourth.findViewById<EditText>(R.id.et_empid).text.toString())
    }

    @Test
    fun signInIsRefusedForAMissingIdOrAWrongPassword() {
        // Empty fields are rejected on the form itself, as an error on the EditText.
        val empty = login("", "secret")
        assertEquals("Please add employee id.", empty.findViewById<EditText>(R.id.et_empid).error)
        val noPassword = login("1001", "")
        assertEquals("Please add password", noPassword.findViewById<EditText>(R.id.et_password).error)

        // A wrong password shows the refusal only as a snackbar; no activity is started and the
        // session stays logged out.
        val wrong = login("1001", "wrong")
        waitUntil { snackbarText(wrong) != null }
        assertEquals("Invalid employee id or password", snackbarText(wrong))
        assertNull(nextStarted(wrong))
        assertFalse(AppSession.isLoggedIn)
    }

    @Test
    fun aSignedInEmployeeGoesStraightToMain() {
        AppSession.editor.putBoolean("IS_LOGIN", true).commit()
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(login)!!.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun forgotPasswordShowsTheServersMessageOrTheDateError() {
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<TextView>(R.id.txtFrgPass).performClick()
        val screen = Robolectric.buildActivity(ActivityForgotPassword::class.java, nextStarted(login)).setup()
        screen.get().findViewById<ImageView>(R.id.image_calender).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker opened by the calendar icon is looked up on the recreated activity, after the
        // main looper has run what the click posted.
        val forgot = screen.recreate().get()
        val picker = forgot.supportFragmentManager.findFragmentByTag("Date Picker") as DatePickerDialog.OnDateSetListener
        // DatePicker months are zero-based, so month 7 is August and 5 August 1990 is written as
        // "05-08-1990".
        picker.onDateSet(DatePicker(forgot), 1990, 7, 5)
        val dob = forgot.findViewById<EditText>(R.id.edtDob2)
        assertEquals("05-08-1990", dob.text.toString())

        forgot.findViewById<EditText>(R.id.edtEmpNo).setText("1001")
        dob.setText("")
        "05-08".forEach { dob.append(it.toString()) }
        forgot.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("Enter Date of Birth", dob.error)

        dob.setText("")
        "05081990".forEach { dob.append(it.toString()) }
        assertEquals("05-08-1990", dob.text.toString())
        forgot.findViewById<Button>(R.id.btnSubmit).performClick()
        // Submitting first asks for confirmation; the server's reply arrives in a new dialog only
        // after the positive button is pressed.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { latestDialog().message().startsWith("Your password") }
        // The mobile number is masked down to its last four digits: the 9000000000 from the drawer
        // header becomes ******0000.
        assertEquals("Your password has been sent to your registered mobile number ******0000", latestDialog().message())
    }

    @Test
    fun signOutClearsTheSessionAndReturnsToLogin() {
        val main = signIn()
        // Sign-out must undo everything sign-in set up. That covers the login flag, the user id
        // (back to 0), the stored AuthenticateDTO rows and the server-side session.
        main.select(R.id.nav_logout)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { main.isFinishing }
        assertEquals(ActivityLogin::class.java.name, nextStarted(main)!!.component!!.className)
        assertFalse(AppSession.isLoggedIn)
        assertEquals(0L, AppSession.getUserId())
        assertTrue(AppSession.getDeviceRealmDB("EmployeeConnect.realm").where(AuthenticateDTO::class.java).findAll().isEmpty())
        assertTrue(server.sessions.isEmpty())
    }

    @Test
    fun signOutIsRefusedWhileANightRoundIsOpen() {
        val main = signIn()
        // A round counts as open when nightRoundUser is set and the status key suffixed with
        // employee number 1001 holds "Start Night Round". Logout is then refused and MainActivity
        // keeps running.
        AppSession.nightRoundUser = NightRoundUser(1001)
        PrefConsts.setStringPref(main, "EmpConnectNightRoundPreference", "NightRoundStatus_1001", "Start Night Round")
        main.select(R.id.nav_logout)
        waitUntil { snackbarText(main) != null }
        assertEquals("Please submit your night round data before logout", snackbarText(main))
        assertTrue(AppSession.isLoggedIn)
        assertFalse(main.isFinishing)
    }

    @Test
    fun mainShowsDrawerIconsTheStoredBadgeAndExitsOnADoubleBack() {
        // The notification count is stored in the login preferences before sign-in, and
        // MainActivity shows the 2 as the badge on the notifications item.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppGlobal.LOGIN_PREFERENCE_NAME, 0)
            .edit().putInt(AppGlobal.KEY_NOTIFICATION_COUNTS, 2).commit()
        val main = signIn()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        for (id in listOf(R.id.nav_home, R.id.nav_notif, R.id.nav_about, R.id.nav_setting, R.id.nav_logout,
                R.id.nav_health_report, R.id.nav_my_documents))
            assertTrue(menu.findItem(id).icon is IconDrawable)
        assertEquals("2", (menu.findItem(R.id.nav_notif).actionView as TextView).text.toString())

        // Exiting needs two back presses: the first only shows a toast and leaves the activity
        // running.
        main.onBackPressed()
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
