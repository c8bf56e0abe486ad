/*
 * Keeps the signed-in employee's session in one private preferences file and gives static access
 * to it from Java and Kotlin. Reads go to the file on each call. Writes go through one shared
 * editor, so puts from different callers pile up until someone calls commit or apply. It also
 * holds app-wide helpers: one progress dialog at a time, realms opened by file name, fonts,
 * keyboard hiding, and the category master request, which sends the stored user id.
 */
package `in`.smc.Base

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.NightRoundUser
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryMaster
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.WebServices.Handler.WebAsyncServiceRequestPost
import io.realm.Realm
import io.realm.RealmConfiguration

/** The signed-in employee's session, kept in the preferences file [SESSION_PREFERENCE_NAME]. */
object AppSession {
    const val SESSION_PREFERENCE_NAME = "EmployeeConnectSession"
    /**
     * The longest text, in characters, that shortLength accepts.
     */
    private const val MAX_LENGTH = 50

    /**
     * Held in memory only, because nothing here writes it to the preferences, so it starts empty
     * again in a new process.
     */
    @JvmField
    var nightRoundUser: NightRoundUser? = null

    /**
     * The preferences object the cached editor was made from, paired with that editor.
     * sessionEditor replaces both when the preferences object changes.
     */
    private var session: Pair<SharedPreferences, SharedPreferences.Editor>? = null

    /**
     * Looked up on every read, so BaseApplication.instance must already be set by the
     * application's onCreate.
     */
    private val preferences: SharedPreferences
        get() = BaseApplication.instance.getSharedPreferences(SESSION_PREFERENCE_NAME, Context.MODE_PRIVATE)

    /** The one editor of the session's preferences, of the running application. */
    private fun sessionEditor(): SharedPreferences.Editor {
        val prefs = preferences
        // Compares by identity. Android hands out one cached SharedPreferences object per file
        // name in a process, so the editor is made once and its pending puts are kept between
        // calls.
        if (session?.first !== prefs) session = prefs to prefs.edit()
        return session!!.second
    }

    /** The editor of the session's preferences, so that puts made one by one are committed together. */
    @JvmField
    val editor: SharedPreferences.Editor = object : SharedPreferences.Editor {
        // Each put returns this wrapper rather than the inner editor, so chained calls keep going
        // through sessionEditor.
        override fun putString(key: String?, value: String?) = apply { sessionEditor().putString(key, value) }
        override fun putStringSet(key: String?, values: MutableSet<String>?) = apply { sessionEditor().putStringSet(key, values) }
        override fun putInt(key: String?, value: Int) = apply { sessionEditor().putInt(key, value) }
        override fun putLong(key: String?, value: Long) = apply { sessionEditor().putLong(key, value) }
        override fun putFloat(key: String?, value: Float) = apply { sessionEditor().putFloat(key, value) }
        override fun putBoolean(key: String?, value: Boolean) = apply { sessionEditor().putBoolean(key, value) }
        override fun remove(key: String?) = apply { sessionEditor().remove(key) }
        override fun clear() = apply { sessionEditor().clear() }
        // Commit writes every put made through this editor since the last commit or apply, from
        // any caller, not just the chained ones.
        override fun commit() = sessionEditor().commit()
        override fun apply() = sessionEditor().apply()
    }

    private var progressDialog: android.app.ProgressDialog? = null

    /** Shows a progress dialog with [message] until [hideProgressDialogAlert]. */
    @JvmStatic
    fun showProgressDialogAlert(context: Context, message: String) {
        // Only one dialog is tracked, so a previous one is dismissed first instead of being left
        // on screen with no reference to it.
        hideProgressDialogAlert()
        progressDialog = android.app.ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hideProgressDialogAlert() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    /** Fetches the night round's category master afresh; [listener] takes the answer. */
    @JvmStatic
    fun forceloadCategoryMaster(context: Context, listener: WebAsyncServiceRequestPost.OnTaskCompleted) {
        // The request carries only the stored user id, which is 0 when none is stored.
        WebAsyncServiceRequestPost(context, WsConstants.GET_CATEGORY_MASTER, ReqLoginObj(getUserId()),
            ObjCategoryMaster::class.java, listener).execute()
    }

    /** Loads the icon font the category screens draw with. */
    @JvmStatic
    fun loadIconFont() {
        FontAwesomeIcons.typeface(BaseApplication.instance)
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
        // Commits synchronously through the shared editor, so any other pending session puts are
        // written along with it.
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
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val view = activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
