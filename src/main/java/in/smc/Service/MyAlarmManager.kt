/*
 * Ticks from a main-thread Handler: init posts the runnable at once, and each run sends TIME_CALL
 * limited to this app's package, then reposts itself.
 */
package `in`.smc.Service

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/** The night round's clock: sends the "TIME_CALL" broadcast every second until [stopAlarms]. */
class MyAlarmManager(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            context.sendBroadcast(Intent(TIME_CALL).setPackage(context.packageName))
            // Reposting after the send keeps ticks about a second apart; stopAlarms removes the
            // pending post.
            handler.postDelayed(this, TICK_MS)
        }
    }

    init {
        handler.post(tick)
    }

    fun stopAlarms() = handler.removeCallbacks(tick)

    companion object {
        const val TIME_CALL = "TIME_CALL"
        private const val TICK_MS = 1000L
    }
}
