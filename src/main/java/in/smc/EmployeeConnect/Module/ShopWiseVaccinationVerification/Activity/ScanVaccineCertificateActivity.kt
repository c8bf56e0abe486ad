/*
 * Hosts a WebView on the certificate verification site, lets that page use the camera to scan a
 * certificate, and returns the verified details to the caller as a JSON extra. MyWebViewClient
 * records the shown URL in currentPageUrl and pushes the page's HTML into
 * MyJavaScriptInterface.showHTML. showHTML acts only when that URL is on the verification host and
 * the HTML names a vaccination status. The companion then parses the first table on a background
 * thread, builds a JSONObject from label and value cells, and sets it as the result of the
 * Activity held in reference before finishing it.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

import java.io.IOException

import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

class ScanVaccineCertificateActivity : BaseActivity() {

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar

    private var mPermissionRequest: PermissionRequest? = null

    companion object {
        const val MAX_PROGRESS = 100
        /**
         * This is read again on every access, so a system property set at runtime replaces the
         * default base URL, and isVerificationPage uses only its scheme and host.
         */
        val VERIFY_VACCINE_CERTIFICATE_URL get() = System.getProperty("smc.certificate.url", "https://verify.cowin.gov.in/")
        /**
         * This is a static handle that the companion's parsing code uses to set the result and
         * finish; it is assigned in onCreate and never cleared here.
         */
        var reference: Activity? = null

        @Volatile
        private var currentPageUrl: String? = null

        private fun isVerificationPage(url: String?): Boolean {
            if (url == null) return false
            val uri = Uri.parse(url)
            val base = Uri.parse(VERIFY_VACCINE_CERTIFICATE_URL)
            return base.scheme.equals(uri.scheme, ignoreCase = true) &&
                    base.host != null && base.host.equals(uri.host, ignoreCase = true)
        }

        /**
         * This catches only what is thrown while starting the parsing thread; anything that goes
         * wrong inside the thread is handled in processData.
         */
        fun copyCertificateData(certificateData: String?) {
            try {
                processData(certificateData)
            } catch (e: java.lang.Exception) {
                AppGlobal.showErrorSnackBar(reference!!, "Error while process certificate verification, Please try again")
            }
        }

        fun processData(certificateData: String?) {
            // Parsing runs off the bridge thread, and the Activity is finished from here through
            // reference rather than through ctx.
            Thread {
                try {
                    val doc: Document? = Jsoup.parse(certificateData)
                    // With no table in the HTML the thread returns without setting a result, so
                    // the Activity stays open and a later showHTML call can try again.
                    val table: Element = doc?.select("table")?.first() ?: return@Thread
                    // Labels and values are paired by position: the i-th pr-3 cell goes with the
                    // i-th value-col cell.
                    val pr3: Elements = table.getElementsByClass("pr-3")
                    val valueCol: Elements = table.getElementsByClass("value-col")
                    val json = JSONObject()

                    // Only labels that have a value cell are taken.
                    for (i in 0 until minOf(pr3.size, valueCol.size)) {
                        // Spaces are stripped to form keys, so a label "Certificate ID" becomes
                        // key "CertificateID". A repeated label overwrites the earlier value,
                        // because put replaces existing keys.
                        val key = pr3[i].text().replace(" ", "")
                        val value = valueCol[i].text()

                        json.put(key, value)
                    }

                    // The caller receives the JSON text under the certificateData extra together
                    // with RESULT_OK.
                    val intent = Intent()
                    intent.putExtra("certificateData", json.toString())
                    reference?.setResult(RESULT_OK, intent)
                    reference?.finish()
                } catch (e: IOException) {
                    Toast.makeText(reference!!, "We are unable to process certificate data, Please try again", Toast.LENGTH_SHORT).show()
                }
            }.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must be set before initView starts loading, because page callbacks can reach
        // companion code that dereferences reference.
        reference = this

        initView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppGlobal.hideKeyboard(this)
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        setContentView(R.layout.activity_scan_vaccine_certification)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "Scan Certificate")
        // Below Lollipop the WebView has no PermissionRequest for the camera, so a dialog explains
        // this and closes the Activity instead of loading the page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            deviceNotSupported()
        } else {
            initWebView()
            setWebClient()
            loadUrl(VERIFY_VACCINE_CERTIFICATE_URL)
        }
    }

    fun deviceNotSupported() {
        val builder = AlertDialog.Builder(this).setTitle("Not Supported")
            .setMessage("This device is not supported to perform this operation, Please use latest Android version device.")
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
                // Closing through OK finishes the Activity without setting a result for the
                // caller.
                finish()
            }

        val dialog = builder.create()
        dialog.show()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)

        // JavaScript is required both for the HtmlViewer bridge that reports page HTML and for the
        // button script injected by loadJs.
        webView.settings.javaScriptEnabled = true

        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        // This lets the page start the camera stream without the user tapping first.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)

        webView.settings.builtInZoomControls = false
        webView.settings.allowFileAccess = true
        webView.settings.setSupportZoom(false)

        webView.evaluateJavascript("enable();", null)

        webView.settings.defaultTextEncodingName = "utf-8"

        webView.webViewClient = MyWebViewClient()
        // This exposes MyJavaScriptInterface to page scripts under the name HtmlViewer, which is
        // the name the injected showHTML calls use.
        webView.addJavascriptInterface(
            MyJavaScriptInterface(this),
            "HtmlViewer"
        )
    }

    /**
     * This must run after initWebView, because it assigns to webView and the callbacks use
     * progressBar.
     */
    fun setWebClient() {
        val webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress
                // The bar is shown while a load is below 100 and hidden at 100. For example,
                // progress 40 makes a hidden bar visible, and progress 100 hides it again.
                if (newProgress < MAX_PROGRESS && progressBar.visibility == View.GONE) {
                    progressBar.visibility = View.VISIBLE
                }

                if (newProgress == MAX_PROGRESS) {
                    progressBar.visibility = View.GONE
                }

                // The Support-button script is injected again on every progress step, since
                // buttons may be added at any stage of loading.
                loadJs(view)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                Log.e("ResultLog", "onPermissionRequest")
                // The request is kept in a field so that the dialog buttons, which run later, can
                // answer this same request.
                mPermissionRequest = request

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    val requestedResources: Array<String> = request.resources
                    // Only video capture is acted on, and the loop stops at the first video
                    // capture resource it answers.
                    for (r in requestedResources) {
                        if (r == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                            // When the session flag is off, the user is asked first; when it is
                            // on, the camera is granted straight away.
                            if (!AppSession.isCameraEnabledForVaccineCertificateVerification()) {
                                val builder =
                                    AlertDialog.Builder(this@ScanVaccineCertificateActivity)
                                        .setTitle("Camera Permission")
                                        .setMessage("This application need camera permission, Please tap 'Allow' to enable camera features")
                                        .setPositiveButton("Allow") { dialog, _ ->
                                            dialog.dismiss()
                                            AppGlobal.showToast(
                                                this@ScanVaccineCertificateActivity,
                                                "Please wait for loading camera"
                                            )
                                            mPermissionRequest!!.grant(
                                                arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                                            )
                                        }
                                        .setNegativeButton("Deny") { dialog, _ ->
                                            dialog.dismiss()
                                            // Denying also closes the Activity, since scanning
                                            // cannot go on without the camera.
                                            mPermissionRequest!!.deny()
                                            finish()
                                        }
                                val dialog = builder.create()
                                dialog.show()

                                break
                            }
                            AppGlobal.showToast(
                                this@ScanVaccineCertificateActivity,
                                "Please wait for loading Camera"
                            )
                            mPermissionRequest!!.grant(
                                arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                            )
                            break
                        }
                    }
                } else {
                    Toast.makeText(
                        this@ScanVaccineCertificateActivity,
                        "This device is not supported camera features.", Toast.LENGTH_SHORT
                    ).show()
                }

            }

            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                super.onPermissionRequestCanceled(request)
                // The WebView calls this when the page withdraws a pending permission request.
                Toast.makeText(
                    this@ScanVaccineCertificateActivity,
                    "Camera permission denied, Please enable it to use this features.",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }

        webView.webChromeClient = webChromeClient
    }

    // Rebinds the page's "Support" buttons to call Android.onClicked()
    fun loadJs(webView: WebView) {
        webView.loadUrl("javascript:(function f() {\n" +
                "        var btns = document.getElementsByTagName('button');\n" +
                "        for (var i = 0, n = btns.length; i < n; i++) {\n" +
                "          if (btns[i].getAttribute('aria-label') === 'Support') {\n" +
                "            btns[i].setAttribute('onclick', 'Android.onClicked()');\n" +
                "          }\n" +
                "        }\n" +
                "      })()")
    }

    //IMPORTANT SET THIS LOGIC FOR HANDLE BACK PRESSED BUTTON OF PHONE
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's history; only when there is none does the
            // Activity get the key, which normally finishes it.
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            } else {
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Passes the page's HTML to the HtmlViewer interface for checking
    class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Setting the URL here and in doUpdateVisitedHistory also covers in-page navigations
            // that start no new load, so showHTML checks the URL actually on screen.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            currentPageUrl = url
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The whole current document is sent to showHTML on every resource load, so
                // content that scripts render after the page finishes is still checked.
                view!!.evaluateJavascript(
                    "javascript:HtmlViewer.showHTML(" +
                            "'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');"
                ) { }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
                // This covers a final full-page report once loading completes, using the
                // javascript: URL form instead of evaluateJavascript.
                currentPageUrl = url
                view.loadUrl(
                    "javascript:HtmlViewer.showHTML(" +
                            "'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');"
                )
        }
    }

    private fun loadUrl(pageUrl: String) {
        webView.loadUrl(pageUrl)
    }

    /**
     * The page calls these methods on the WebView's bridge thread, not on the main thread.
     */
    class MyJavaScriptInterface(private val ctx: Context) {

        @JavascriptInterface
        fun showHTML(certificateData: String?) {
            // HTML reported while a page outside the verification host is shown is ignored.
            if (!isVerificationPage(currentPageUrl)) {
                return
            }
            Log.e("ResultLog", "certificateData _______ $certificateData")

            // Either status phrase counts as verified. HTML without either phrase is dropped, so
            // each later report is checked again until one of them appears.
            if (certificateData.toString().contains("Fully Vaccinated")
                || certificateData.toString().contains("Partially Vaccinated")
            ) {
                Toast.makeText(ctx, "Certificate verified successfully.", Toast.LENGTH_SHORT).show()
                copyCertificateData(certificateData)
            }
        }
    }
}
