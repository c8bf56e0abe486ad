/*
 * Runs a camera barcode scan on a decorated viewfinder and hands the decoded text back to the
 * starting activity through setResult. onCreate reads the title and continuous-scan extras and
 * picks single or continuous decoding. Every decode goes through onScanned, which sets RESULT_OK
 * with SCAN_RESULT and finishes only in single mode. onResume and onPause tie the camera to the
 * activity's lifecycle.
 */
package `in`.smc.QRCodeLib

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import `in`.smc.EmployeeConnect.R

/**
 * Scans a QR code with the camera and returns its text as the result extra `SCAN_RESULT`. The
 * extra `key_title` is shown over the viewfinder; with `key_continuous_scan` the scanner keeps
 * scanning, and the last text read is returned when the screen is closed.
 */
class CaptureActivity : AppCompatActivity() {
    /**
     * Set in onCreate before onResume can touch it, so the lateinit is always filled when resume
     * or pause run.
     */
    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)
        barcodeView = findViewById(R.id.barcode_scanner)
        // A missing title extra sets an empty status text.
        barcodeView.setStatusText(intent.getStringExtra(KEY_TITLE) ?: "")
        val callback = BarcodeCallback { result -> onScanned(result.text) }
        // Both modes share one callback, so onScanned alone decides whether the screen closes.
        if (intent.getBooleanExtra(KEY_CONTINUOUS_SCAN, false)) barcodeView.decodeContinuous(callback)
        else barcodeView.decodeSingle(callback)
    }

    /** Hands [text] back to the caller; a single scan also closes the scanner. */
    fun onScanned(text: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra(SCAN_RESULT, text))
        if (!intent.getBooleanExtra(KEY_CONTINUOUS_SCAN, false)) finish()
    }

    override fun onResume() {
        super.onResume()
        // The decoding set up in onCreate only runs once resume opens the camera; pause releases
        // it while the screen is hidden.
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_CONTINUOUS_SCAN = "key_continuous_scan"
        const val SCAN_RESULT = "SCAN_RESULT"
    }
}
