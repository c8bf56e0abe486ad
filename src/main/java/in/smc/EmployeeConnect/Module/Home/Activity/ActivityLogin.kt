/*
 * Runs the employee sign-in screen. If a session already exists it goes straight to MainActivity;
 * otherwise it inflates the form, opens the device Realm and pre-fills saved credentials. A tap on
 * login runs the validation and then the authenticate request. On success the callback stores the
 * user in Realm and in the session editor, starts device registration, updates the remember-me
 * preferences and moves on. The Realm opened in findViews is the one the callback writes to, and
 * onDestroy closes it.
 */
package `in`.smc.EmployeeConnect.Module.Home.Activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.RegisterEmployeeDevice
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.PrefConsts
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResAuthenticateDTO
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

import io.realm.Realm

class ActivityLogin : BaseActivity() {
    private var etEmpid: EditText? = null
    private var etPassword: TextInputEditText? = null
    private var realm: Realm? = null
    private var checkRememberMe: CheckBox? = null
    private var txtFrgPass: TextView? = null

    /**
     * Resolved on first access rather than at construction, so these must only be read after
     * setContentView has run, as findViews does.
     */
    private val textCurrentVersion by lazy {
        findViewById<TextView>(R.id.text_current_version)
    }
    private val textCheckUpdate by lazy {
        findViewById<TextView>(R.id.text_check_update)
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)

        // In the logged-in branch no layout is set and findViews never runs. The view fields and
        // realm therefore stay null for the short life of this instance.
        if (AppSession.isLoggedIn)  {
            startActivity(Intent(this@ActivityLogin, MainActivity::class.java))
            finish()
        }
        else {
            setContentView(R.layout.activity_login)
            findViews()
        }
    }

    override fun onBackPressed() {
        // back_pressed lives in the companion, so it is shared by every instance of this screen.
        // Example: a first press at 10,000 ms stores that time. A second press at 11,500 gives
        // 12,000 > 11,500 and sends the user home. A press at 12,500 instead shows the toast again
        // and restarts the window.
        if (back_pressed + 2000 > System.currentTimeMillis())
        {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        else
        {
            Toast.makeText(baseContext, "Press once again to exit!", Toast.LENGTH_SHORT).show()
            back_pressed = System.currentTimeMillis()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // realm is null when the logged-in branch of onCreate skipped findViews. Nulling it after
        // closing keeps a second call from touching a closed instance.
        if (realm != null)
        {
            if (!realm!!.isClosed)
                realm!!.close()

            realm = null
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun findViews() {
        etEmpid = findViewById(R.id.et_empid)
        etPassword = findViewById(R.id.et_password)
        checkRememberMe = findViewById(R.id.check_remember_me)

        // Opened here and kept for the whole screen; the authenticate callback writes the returned
        // user into this same instance.
        realm = AppSession.getDeviceRealmDB("EmployeeConnect.realm")

        textCurrentVersion.text = "v 3.0.7"

        textCheckUpdate.setOnClickListener {
            AppGlobal.redirectToPlayStore(this@ActivityLogin)
        }

        // Both icons are only attached on this API level and above. On older devices the fields
        // show no leading icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val drawableLeft = IconDrawable(this@ActivityLogin, FontAwesomeIcons.fa_user).colorRes(R.color.colorPrimaryLight).actionBarSize()
            etEmpid!!.setCompoundDrawables(drawableLeft, null, null, null)
            val drawableLeftPass = IconDrawable(this@ActivityLogin, FontAwesomeIcons.fa_key).colorRes(R.color.colorPrimaryLight).actionBarSize()
            etPassword!!.setCompoundDrawablesRelative(drawableLeftPass, null, null, null)
        }

        txtFrgPass = findViewById(R.id.txtFrgPass)
        txtFrgPass!!.setOnClickListener { startActivity(Intent(this@ActivityLogin, ActivityForgotPassword::class.java)) }

        // Only when the remember-me flag was saved as true are both fields filled from the same
        // preference file that the success path writes.
        if (PrefConsts.getBooleanPref(this@ActivityLogin, "EmpConnectLoginPreference", "loginRememberMe")) {
            etEmpid!!.setText(PrefConsts.getStringPref(this@ActivityLogin, "EmpConnectLoginPreference", "loginUserId"))
            etPassword!!.setText(PrefConsts.getStringPref(this@ActivityLogin, "EmpConnectLoginPreference", "loginPassword"))
        }

        val linkManualForgotPassword : TextView = findViewById(R.id.linkManualForgotPassword)
        linkManualForgotPassword.setOnClickListener {
            // If no installed app can handle the link, startActivity throws, and the generic catch
            // turns that into a snackbar instead of a crash.
            try{
                val pdfUrl = this@ActivityLogin.getString(R.string.manual_for_forgot_password_link)
                val pdfIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl))
                startActivity(pdfIntent)
            } catch (ex: Exception) {
                AppGlobal.showErrorSnackBar(this@ActivityLogin, "Application not found for PDF")
            }
        }
    }

    /**
     * The View parameter gives this the shape of a click handler and is not used. Nothing is sent
     * unless every check in isValidate passes.
     */
    fun login(view: View) {
        if (isValidate) {
            AppSession.hideKeyboard(this@ActivityLogin)
            loginDetail()
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets the error text and focus on
     * that field. The employee id is trimmed of characters up to space before the empty check. The
     * password is not, so a password of only spaces passes the empty check. When shortLength
     * returns false, the password field shows the 50-character message.
     */
    private val isValidate: Boolean
        get() {
            if (etEmpid!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                etEmpid!!.error = "Please add employee id."
                etEmpid!!.requestFocus()
                return false
            } else if (etPassword!!.text.toString().isEmpty()) {
                etPassword!!.error = "Please add password"
                etPassword!!.requestFocus()
                return false
            } else if (!AppSession.shortLength("" + etPassword!!.text)) {
                etPassword!!.error = "Limit is 50 characters."
                etPassword!!.requestFocus()
                return false
            }
            return true
        }

    private fun loginDetail() {
        // Both values are taken as typed, so surrounding spaces in the employee id are sent even
        // though validation ignored them.
        val obj = ReqLoginObj(0L)
        obj.setPassword(etPassword!!.text.toString())
        obj.setEmployeeNo(etEmpid!!.text.toString())

        try {
            val reqLogin = AsyncPostRequest(
                this@ActivityLogin,
                WsConstants.AUTHENTICATE,
                obj,
                ResAuthenticateDTO::class.java,
                ProgressMeta(true, false, resources.getString(R.string.processing)),
                object : AsyncPostRequest.OnTaskCompleted {
                    // There are four outcomes. An authenticated user proceeds. A non-authenticated
                    // user is shown userValidateStatus. A response without data is shown
                    // statusDescription. A null result is shown the generic message whether or not
                    // an exception came back.
                    override fun onTaskCompleted(result: Any?, ex: Exception?) {
                        try {
                            if (result != null) {
                                val objResponse = result as ResAuthenticateDTO
                                if (objResponse.data != null) {
                                    val resAuthenticate = objResponse.data
                                    if (resAuthenticate != null) {
                                        if (resAuthenticate.isAuthenticated) {
                                            // The user row is committed to Realm before any
                                            // session values are written, so an exception here
                                            // leaves the session editor untouched.
                                            realm!!.beginTransaction()
                                            realm!!.copyToRealm(resAuthenticate)
                                            realm!!.commitTransaction()

                                            AppSession.editor.putInt("UserId", resAuthenticate.userNo.toInt())
                                            AppSession.editor.putInt("EscLevel",resAuthenticate.userEscLevel)
                                            AppSession.editor.putString("UserName", resAuthenticate.userName)
                                            AppSession.editor.putString("MobileNo", resAuthenticate.mobileNo)
                                            AppSession.editor.putBoolean("IS_LOGIN", true)
                                            AppSession.editor.putString("AccessToken", resAuthenticate.accessToken)
                                            // commit writes synchronously, so the session values
                                            // are stored before MainActivity is started below.
                                            AppSession.editor.commit()

                                            // Register this employee device with the server
                                            startService(Intent(this@ActivityLogin, RegisterEmployeeDevice::class.java))

                                            // Save login details in preferences if remember me box is checked
                                            if (checkRememberMe!!.isChecked) {
                                                PrefConsts.setStringPref(
                                                    this@ActivityLogin,
                                                    "EmpConnectLoginPreference",
                                                    "loginUserId",
                                                    etEmpid!!.text.toString()
                                                )
                                                PrefConsts.setStringPref(
                                                    this@ActivityLogin,
                                                    "EmpConnectLoginPreference",
                                                    "loginPassword",
                                                    etPassword!!.text.toString()
                                                )
                                                PrefConsts.setBooleanPref(
                                                    this@ActivityLogin,
                                                    "EmpConnectLoginPreference",
                                                    "loginRememberMe",
                                                    checkRememberMe!!.isChecked
                                                )
                                            } else
                                                PrefConsts.clearPref(this@ActivityLogin, "EmpConnectLoginPreference")

                                            // finish removes the login screen from the back stack,
                                            // so back from MainActivity does not return here.
                                            startActivity(Intent(this@ActivityLogin, MainActivity::class.java))
                                            finish()
                                        } else
                                        {
                                            AppGlobal.showErrorSnackBar(
                                                this@ActivityLogin,
                                                resAuthenticate.userValidateStatus
                                            )
                                        }
                                    }
                                } else AppGlobal.showErrorSnackBar(this@ActivityLogin, objResponse.statusDescription)
                            } else if (ex != null) AppGlobal.showErrorSnackBar(
                                this@ActivityLogin,
                                resources.getString(R.string.something_is_wrong)
                            ) else AppGlobal.showErrorSnackBar(
                                this@ActivityLogin,
                                resources.getString(R.string.something_is_wrong)
                            )
                        } catch (ex: Exception) {
                            // If any step after beginTransaction throws, an open transaction is
                            // cancelled so the Realm is not left mid-write. Then the generic error
                            // is shown.
                            if ((realm != null) && realm!!.isInTransaction) realm!!.cancelTransaction()
                            ex.printStackTrace()
                            AppGlobal.showErrorSnackBar(this@ActivityLogin, resources.getString(R.string.something_is_wrong))
                        }
                    }

                    override fun onAuthenticationFail(result: ResObjAuthFail, ex: Exception) {
                    }
                })
            reqLogin.execute()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Kept in the companion, back_pressed keeps the last back-press time across recreated
     * instances of this screen.
     */
    companion object {
        private var back_pressed: Long = 0
    }
}
