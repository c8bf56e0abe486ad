/*
 * Shows a privacy-policy web page and records whether the user accepts or declines it. onCreate
 * sets up the toolbar with a close icon and then calls init, which loads
 * WsConstants.PRIVACY_POLICY in a WebView. The accept/decline row appears only after the page
 * finishes loading, and only when the "fromSetting" extra is false. In that consent mode, accept,
 * decline, the toolbar home button and back all end in handleUserResponse; in settings mode, home
 * and back just finish. handleUserResponse writes the choice to AppSession's editor under
 * "IS_PRIVACY_POLICY_ACCEPTED" and returns it to the caller as an "isAccepted" result extra.
 */
package `in`.smc.EmployeeConnect.Module.Home.Activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import `in`.smc.Base.AppSession
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class PrivacyPolicyActivity : AppCompatActivity(), View.OnClickListener {


    private var btnAccept: AppCompatButton? = null
    private var btnDecline: AppCompatButton? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    /**
     * True means the screen was opened from settings: the action row is never shown, and leaving
     * records no choice.
     */
    private var fromSetting: Boolean = false
    private var toolbar: Toolbar? = null
    private var viewActions: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        toolbar = findViewById(R.id.toolbar)
        toolbar?.setTitleTextColor(Color.WHITE)
        // Read before init so that onPageFinished and the back handlers see the mode; a missing
        // extra defaults to false, which is consent mode.
        fromSetting = intent.getBooleanExtra("fromSetting", false)
        setSupportActionBar(toolbar)
        toolBarWithIconTitle(
            IconDrawable(this, FontAwesomeIcons.fa_close),
            "Privacy Policy"
        )
        init()
    }

    fun getFromSetting(): Boolean {
        return fromSetting
    }

    fun getViewActions(): LinearLayout? {
        return viewActions
    }

    fun setViewActions(viewActions: LinearLayout?) {
        this.viewActions = viewActions
    }

    fun setFromSetting(fromSetting: Boolean) {
        this.fromSetting = fromSetting
    }

    fun getBtnAccept(): AppCompatButton? {
        return btnAccept
    }

    fun setBtnAccept(btnAccept: AppCompatButton?) {
        this.btnAccept = btnAccept
    }

    fun getBtnDecline(): AppCompatButton? {
        return btnDecline
    }

    fun setBtnDecline(btnDecline: AppCompatButton?) {
        this.btnDecline = btnDecline
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    /**
     * The icon is tinted with R.color.icons and sized for the action bar, and the built-in title
     * is turned off in favour of the layout's own title view. If that view is missing or is not an
     * AppCompatTextView, the cast throws and the action bar's own title is used instead. Nothing
     * happens when there is no support action bar.
     */
    fun toolBarWithIconTitle(iconDrawable: IconDrawable, title: String?) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(iconDrawable.colorRes(R.color.icons).actionBarSize())
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            try {
                val mTitle = findViewById<View>(R.id.text_toolbar_title) as AppCompatTextView
                mTitle.text = title
            } catch (e: Exception) {
                actionBar.setDisplayShowTitleEnabled(true)
                actionBar.title = title
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // In consent mode, closing with the home arrow counts as a decline and is returned
            // like one.
            android.R.id.home -> if (getFromSetting()) {
                finish()
            } else {
                handleUserResponse(false)
            }
        }
        // super is still called after handling; handleUserResponse has already finished the
        // activity by then.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back never takes the default action here. In consent mode it records a decline and sets the
     * result before finishing.
     */
    override fun onBackPressed() {
        if (getFromSetting()) {
            finish()
        } else {
            handleUserResponse(false)
        }
    }

    private fun init() {
        try {
            viewActions = findViewById(R.id.viewActions)
            if (viewActions != null) {
                // The action row stays hidden while the page loads, so no choice can be made
                // before the policy is on screen.
                viewActions!!.visibility = View.GONE
            }
            btnAccept = findViewById(R.id.btnAccept)
            btnDecline = findViewById(R.id.btnDecline)
            btnAccept?.setOnClickListener(this)
            btnDecline?.setOnClickListener(this)
            webView = findViewById(R.id.webview)
            webView.webChromeClient = ProgressChromeClient()
            progressBar = findViewById(R.id.progressBar)
            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    view?.loadUrl(request?.url.toString())
                    return true
                }

                // Runs after each page finishes loading, including pages reached through links. It
                // hides the spinner, shows the page, and shows the action row only in consent
                // mode.
                override fun onPageFinished(view: WebView, url: String) {
                    progressBar.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                    if (getFromSetting()) {
                        viewActions?.visibility = View.GONE
                    } else {
                        viewActions?.visibility = View.VISIBLE
                    }
                }
            }
            webView.loadUrl(WsConstants.PRIVACY_POLICY)
        } catch (e: Exception) {
            // On any setup failure, the same end state as a finished load is applied after the
            // error snackbar, so in consent mode the user can still accept or decline.
            AppGlobal.showErrorSnackBar(
                this,
                "Error while load privacy policy, Please try again"
            )
            progressBar.visibility = View.GONE
            webView.visibility = View.VISIBLE
            if (getFromSetting()) {
                viewActions?.visibility = View.GONE
            } else {
                viewActions?.visibility = View.VISIBLE
            }
        }
    }

    fun setValue(progress: Int) {
    }

    /**
     * Only forwards load progress, 0 to 100, to setValue.
     */
    private inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            setValue(newProgress)
            super.onProgressChanged(view, newProgress)
        }
    }

    fun handleUserResponse(isAccepted: Boolean) {
        // The flag is written and committed before the result is set, and the activity then
        // closes.
        AppSession.editor.putBoolean("IS_PRIVACY_POLICY_ACCEPTED", isAccepted)
        AppSession.editor.commit()
        val intent = Intent()
        intent.putExtra("isAccepted", isAccepted)
        // RESULT_OK is used for both accept and decline, so the caller tells them apart only by
        // the "isAccepted" extra. For example, a decline via back yields RESULT_OK with
        // isAccepted=false and stores false.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onClick(view: View?) {
        // Clicks from any view other than the two buttons, or a null view, are ignored.
        when (view?.id) {
            R.id.btnAccept -> {
                handleUserResponse(true)
            }

            R.id.btnDecline -> {
                handleUserResponse(false)
            }
        }
    }
}
