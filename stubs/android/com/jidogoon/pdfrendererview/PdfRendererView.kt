// Stand-in for the PDF viewer com.jidogoon.pdfrendererview, which is not served here: downloads
// the file at a web address and shows its pages, one under another, drawn by Android's own
// PdfRenderer, reporting through the callbacks its caller implements.
package com.jidogoon.pdfrendererview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

class PdfRendererView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    interface StatusCallBack {
        fun onDownloadStart() {}
        fun onDownloadProgress(progress: Int, downloadedBytes: Long, totalBytes: Long?) {}
        fun onDownloadSuccess() {}
        fun onError(error: Throwable) {}
        fun onPageChanged(currentPage: Int, totalPage: Int) {}
    }

    var statusListener: StatusCallBack? = null

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val main = Handler(Looper.getMainLooper())

    init {
        addView(pages)
    }

    fun initWithUrl(url: String) {
        statusListener?.onDownloadStart()
        Thread {
            try {
                val file = File(context.cacheDir, url.substringAfterLast('/'))
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                    val body = response.body!!
                    val total = body.contentLength().takeIf { it >= 0 }
                    var done = 0L
                    file.outputStream().use { out ->
                        val buffer = ByteArray(8192)
                        body.byteStream().use { input ->
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                out.write(buffer, 0, read)
                                done += read
                                val progress = if (total != null && total > 0) (done * 100 / total).toInt() else 0
                                main.post { statusListener?.onDownloadProgress(progress, done, total) }
                            }
                        }
                    }
                }
                main.post {
                    statusListener?.onDownloadSuccess()
                    show(file)
                }
            } catch (e: Exception) {
                main.post { statusListener?.onError(e) }
            }
        }.start()
    }

    private fun show(file: File) {
        try {
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                val width = resources.displayMetrics.widthPixels
                for (index in 0 until renderer.pageCount) {
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        pages.addView(ImageView(context).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                    }
                }
                // The page is reported only once, as 1 of pageCount (0 of 0 for an empty file);
                // scrolling reports nothing here, whereas the library's view reports the page as
                // it scrolls.
                statusListener?.onPageChanged(if (renderer.pageCount > 0) 1 else 0, renderer.pageCount)
            }
        } catch (e: Throwable) {
            // Robolectric has no PDF engine behind PdfRenderer, so there the pages fail here.
            statusListener?.onError(e)
        }
    }
}
