/*
 * A started, unbound service that waits for onTaskRemoved, records onDestroyCall in the night
 * round preferences and stops itself.
 */
package `in`.smc.Service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import `in`.smc.Constants.PrefConsts

/** Notes in the night round's preferences when the app is swiped away from the recent apps. */
class OnClearFromRecentService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_NOT_STICKY: not restarted after the system kills it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) {
        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "onDestroyCall", true)
        stopSelf()
    }
}
