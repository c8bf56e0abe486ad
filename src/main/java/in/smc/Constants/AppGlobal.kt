/*
 * App-wide helpers for messages, dialogs, dates, sharing, network checks and store links, exposed
 * to Java through @JvmStatic. Snack bars fall back to toasts when the context is not an Activity.
 * The preference readers open the named file on each call and return 0 or empty text when a key is
 * absent.
 */
package `in`.smc.Constants

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.R
import java.text.SimpleDateFormat
import java.util.Locale

object AppGlobal {
    /**
     * Points at the same file as AppSession, so values read under this name are the session's own.
     */
    const val LOGIN_PREFERENCE_NAME = AppSession.SESSION_PREFERENCE_NAME
    const val KEY_NOTIFICATION_COUNTS = "notificationCounts"
    const val COVID_HEALTH_PREFERENCE_NAME = "EmpConnectCovidHealthPreference"

    /** Opens this app's page in the Play Store, or on the web where no store app is installed. */
    @JvmStatic
    fun redirectToPlayStore(activity: Activity?) {
        activity ?: return
        try {
            // Tried first so an installed store app opens the page. The web page opens only when
            // no app handles that scheme.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }

    @JvmStatic
    fun showErrorSnackBar(context: Context, message: String?) = showSnackBar(context, message, R.color.color_red)

    @JvmStatic
    fun showSuccessSnackBar(context: Context, message: String?) = showSnackBar(context, message, R.color.green_600)

    @JvmStatic
    fun showWarningSnackBar(context: Context, message: String?) = showSnackBar(context, message, R.color.orange_800)

    private fun showSnackBar(context: Context, message: String?, color: Int) {
        // A snack bar needs a view to attach to, and only an Activity gives the content root.
        val root: View? = (context as? Activity)?.findViewById(android.R.id.content)
        if (root == null) {
            // A toast is shown instead of the snack bar, and the colour is dropped.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            return
        }
        // A null message shows as empty text rather than failing.
        val snackbar = Snackbar.make(root, message ?: "", Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(context.resources.getColor(color, null))
        snackbar.setTextColor(Color.WHITE)
        snackbar.show()
    }

    @JvmStatic
    fun displayAlertDialog(activity: Activity, title: String, message: String?) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) = AppSession.hideKeyboard(activity)

    @JvmStatic
    fun getNotificationCounts(context: Context, file: String, key: String): Int =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0)

    /** Marks each place where [search] stands in [textView]'s text, whatever its case. */
    @JvmStatic
    fun highlightSearchText(context: Context, textView: TextView, search: String) {
        // An empty search would match at the same index forever without moving on, so the method
        // returns first.
        if (search.isEmpty()) return
        val text = SpannableString(textView.text)
        // Both texts are lowercased so matching ignores case, while the spans are placed on the
        // original text.
        var start = text.toString().lowercase().indexOf(search.lowercase())
        while (start >= 0) {
            text.setSpan(BackgroundColorSpan(context.getColor(R.color.colorAccent)), start, start + search.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching resumes after the match, so matches never overlap. For example, searching
            // "aaa" for "aa" marks only positions 0 to 2.
            start = text.toString().lowercase().indexOf(search.lowercase(), start + search.length)
        }
        textView.text = text
    }

    /** [date] in the format [from] shown in the format [to]; null when it does not parse. */
    @JvmStatic
    fun parseStringFromDateString(date: String?, from: String, to: String): String? = try {
        // A null date is parsed as empty text, which fails and so gives null. parse also accepts
        // text that has extra characters after the pattern.
        SimpleDateFormat(to, Locale.US).format(SimpleDateFormat(from, Locale.US).parse(date ?: "")!!)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun showToast(activity: Activity, message: String) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

    /** Whether the device has a connected network. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any active network counts, whether or not it reaches the internet.
        return manager.activeNetwork != null
    }

    /** Offers [text] to the apps that can share it, under [subject]. */
    @JvmStatic
    fun shareContent(subject: String, text: String, activity: Activity) {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
        // The chooser is shown even when only one app could take the text.
        activity.startActivity(Intent.createChooser(share, "Share $subject"))
    }

    /** [text], or empty text for null. */
    @JvmStatic
    fun validString(text: String?): String = text ?: ""

    /** When the last health report was sent, in milliseconds as text; empty if never. */
    @JvmStatic
    fun getLastHealthReportStatusTime(context: Context, file: String, key: String): String =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "") ?: ""

    /** Shows a server date (`yyyy-MM-dd'T'HH:mm:ss`) as `dd-MM-yyyy hh:mm a`; other text as it is. */
    @JvmStatic
    fun parseStringFromDateString(date: String?): String {
        // Null gives empty text here, while the three-argument overload gives null.
        if (date == null) return ""
        return try {
            SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
                .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date)!!)
        } catch (e: Exception) {
            // Text that is not a server date is shown unchanged instead of failing.
            date
        }
    }
}
