package `in`.smc.Base

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.NightRoundUser
import io.realm.Realm
import io.realm.RealmConfiguration

/** The signed-in employee's session, kept in the preferences file [SESSION_PREFERENCE_NAME]. */
object AppSession {
    const val SESSION_PREFERENCE_NAME = "EmployeeConnectSession"
    private const val MAX_LENGTH = 50

    @JvmField
    var nightRoundUser: NightRoundUser? = null

    private var session: Pair<SharedPreferences, SharedPreferences.Editor>? = null

    private val preferences: SharedPreferences
        get() = BaseApplication.instance.getSharedPreferences(SESSION_PREFERENCE_NAME, Context.MODE_PRIVATE)

    /** One editor for the session's preferences, so that puts made one by one are committed together. */
    @JvmStatic
    val editor: SharedPreferences.Editor
        get() {
            val prefs = preferences
            if (session?.first !== prefs) session = prefs to prefs.edit()
            return session!!.second
        }

    @JvmStatic
    val isLoggedIn: Boolean
        get() = preferences.getBoolean("IS_LOGIN", false)

    @JvmStatic
    fun getUserId(): Long = preferences.getInt("UserId", 0).toLong()

    /** The same as [getUserId], as a property. */
    @get:JvmName("userIdValue")
    val userId: Long
        get() = getUserId()

    /** Whether the employee allowed the certificate page to use the camera without asking. */
    @JvmStatic
    fun isCameraEnabledForVaccineCertificateVerification(): Boolean = preferences.getBoolean("IS_CAMERA_ENABLED_FOR_CERTIFICATE", false)

    @JvmStatic
    fun getUserEscLevel(): Int = preferences.getInt("EscLevel", 0)

    @JvmStatic
    fun getAccessToken(): String = preferences.getString("AccessToken", "") ?: ""

    @JvmStatic
    fun getUserName(): String = preferences.getString("UserName", "") ?: ""

    @JvmStatic
    fun getMobileNo(): String = preferences.getString("MobileNo", "") ?: ""

    @JvmStatic
    fun putIsWaterPlusLoggedIn(loggedIn: Boolean) {
        editor.putBoolean("IS_WATER_PLUS_LOGIN", loggedIn).commit()
    }

    /** The Gujarati text font of the app's lists. */
    @JvmStatic
    fun getShrutiFont(): Typeface = Typeface.createFromAsset(BaseApplication.instance.assets, "fonts/Shruti.ttf")

    @JvmStatic
    fun getDeviceRealmDB(name: String): Realm = Realm.getInstance(RealmConfiguration.Builder().name(name).build())

    @JvmStatic
    fun shortLength(text: String): Boolean = text.length <= MAX_LENGTH

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
