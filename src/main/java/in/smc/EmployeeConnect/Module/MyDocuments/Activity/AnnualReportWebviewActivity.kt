/*
 * Shows an annual report PDF in the viewer after downloading it from a URL built from the
 * financial year. onCreate sets the layout and takes the toolbar title from the companion's
 * screenTitle, then calls initPDFViewer. initPDFViewer finds the viewer and spinner, attaches a
 * status callback and starts the download. The callback shows the spinner when the download
 * starts, hides it on success or error, and prints progress and page changes to standard output.
 * An exception thrown while setting up the viewer is shown in an error snackbar.
 */
package `in`.smc.EmployeeConnect.Module.MyDocuments.Activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import com.jidogoon.pdfrendererview.PdfRendererView

import `in`.smc.Base.BaseActivity
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class AnnualReportWebviewActivity : BaseActivity() {
    private lateinit var pdfRendererView: PdfRendererView
    private lateinit var loading: ProgressBar

    /**
     * Shared static values that onCreate reads, so they must be assigned before this activity
     * starts; if left empty, the toolbar title is blank and the URL has empty year segments.
     */
    companion object{
        var screenTitle = ""
        var financialYear = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_annual_report_webview)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), screenTitle)
        initPDFViewer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button calls onBackPressed and then still falls through to the superclass,
        // whose result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)

    }

    private fun initPDFViewer() {
        try {
            pdfRendererView = findViewById(R.id.pdfRendererView)
            loading = findViewById(R.id.loading)
            // For financialYear 2021-22 the path after the base URL is
            // 2021-22/SMCCreditSocietyAnnualReport_2021-22.pdf, so the year is used both as the
            // folder and in the file name.
            val url = "${WsConstants.MY_DOCUMENT_ANNUAL_REPORT_BASE_URL}${financialYear}/SMCCreditSocietyAnnualReport_${financialYear}.pdf"
            pdfRendererView.statusListener = object : PdfRendererView.StatusCallBack {
                override fun onDownloadStart() {
                    loading.visibility = View.VISIBLE
                }

                override fun onDownloadProgress(
                    progress: Int,
                    downloadedBytes: Long,
                    totalBytes: Long?
                ) {
                    super.onDownloadProgress(progress, downloadedBytes, totalBytes)
                    println("onDownloadProgress = $progress% $downloadedBytes/$totalBytes")
                }

                override fun onDownloadSuccess() {
                    loading.visibility = View.GONE
                }

                override fun onError(error: Throwable) {
                    loading.visibility = View.GONE
                    AppGlobal.showErrorSnackBar(
                        this@AnnualReportWebviewActivity,
                        "Error occurred while load PDF : ${error.message}"
                    )
                }

                override fun onPageChanged(currentPage: Int, totalPage: Int) {
                    super.onPageChanged(currentPage, totalPage)
                    println("onPageChanged = $currentPage/$totalPage")
                }
            }
            pdfRendererView.initWithUrl(url)
        } catch (e : Exception) {
            AppGlobal.showErrorSnackBar(
                this,
                "Error occurred while open pdf viewer : ${e.message}"
            )
        }
    }
}
