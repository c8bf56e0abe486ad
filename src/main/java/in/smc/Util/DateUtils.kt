/*
 * Formats millisecond times as day-month-year in the device's time zone, and compares such a
 * string with today's.
 */
package `in`.smc.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Each call builds its own formatter, so none is shared between threads.
     */
    private const val DATE_FORMAT = "dd-MM-yyyy"

    /** The day of a time in milliseconds, as dd-MM-yyyy. */
    @JvmStatic
    fun getFormattedDateFromTimestamp(timestamp: Long): String = SimpleDateFormat(DATE_FORMAT, Locale.US).format(Date(timestamp))

    /** Whether [date], as dd-MM-yyyy, is today. */
    @JvmStatic
    fun isToday(date: String): Boolean = date == getFormattedDateFromTimestamp(System.currentTimeMillis())
}
