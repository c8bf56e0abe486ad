/*
 * Wraps Android SharedPreferences. Each call opens the named file in private mode, then reads or
 * writes one string, boolean or int under a key, or clears every key in the file. Writes use
 * apply(), so the in-memory value changes at once while the disk write finishes in the background.
 */
package `in`.smc.Constants

import android.content.Context

/** Reads and writes values in a named preferences file. */
object PrefConsts {
    private fun prefs(context: Context, file: String) = context.getSharedPreferences(file, Context.MODE_PRIVATE)

    /** The text stored under [key], or empty text when there is none or no [context]. */
    @JvmStatic
    fun getStringPref(context: Context?, file: String, key: String): String =
        context?.let { prefs(it, file).getString(key, "") } ?: ""

    @JvmStatic
    fun setStringPref(context: Context, file: String, key: String, value: String) {
        prefs(context, file).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBooleanPref(context: Context, file: String, key: String): Boolean = prefs(context, file).getBoolean(key, false)

    @JvmStatic
    fun setBooleanPref(context: Context, file: String, key: String, value: Boolean) {
        prefs(context, file).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getIntegerPref(context: Context, file: String, key: String): Int = prefs(context, file).getInt(key, 0)

    @JvmStatic
    fun setIntegerPref(context: Context, file: String, key: String, value: Int) {
        prefs(context, file).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun clearPref(context: Context, file: String) {
        prefs(context, file).edit().clear().apply()
    }
}
