/*
 * Builds today's and yesterday's dates as strings in the device's time zone, and offers a helper
 * that forces a font scale of 1 on an activity's resources.
 */
package `in`.smc.Util

import android.app.Activity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utility {
    /**
     * Same pattern as DateUtils, so strings from both compare equal.
     */
    private const val DATE_FORMAT = "dd-MM-yyyy"

    /** Today, as dd-MM-yyyy (the night round's folder name). */
    fun toDate(): String = SimpleDateFormat(DATE_FORMAT, Locale.US).format(Calendar.getInstance().time)

    /** Yesterday, as dd-MM-yyyy. */
    fun yesterdayDate(): String =
        SimpleDateFormat(DATE_FORMAT, Locale.US).format(Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time)

    /** Keeps the screen's text at the app's own size, whatever the device's font scale. */
    fun setCommonFontSize(activity: Activity) {
        val configuration = activity.resources.configuration
        // Only rewrites the configuration when the scale differs: a scale of 1.3 is reset to 1,
        // and sp-sized text after that ignores the device setting.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f
            @Suppress("DEPRECATION")
            activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
        }
    }
}
