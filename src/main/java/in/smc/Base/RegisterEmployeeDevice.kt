/*
 * Background service that, on each start, sends the stored user id and the device's identifiers to
 * the server off the main thread. It stops itself when that request ends, whatever the outcome.
 */
package `in`.smc.Base

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import `in`.smc.Constants.WsConstants
import `in`.smc.WebServices.AsyncPostRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Registers the signed-in employee's device with the server, then stops. */
class RegisterEmployeeDevice : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Built on the main thread before the worker starts. The user id is 0 when none is stored.
        val device = mapOf(
            "userId" to AppSession.getUserId(),
            "androidId" to Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
        )
        Thread {
            try {
                val body = AsyncPostRequest.MAPPER.writeValueAsString(device).toRequestBody("application/json".toMediaType())
                // execute blocks, which is why the request runs on a separate thread. The response
                // is closed unread, so the server's answer is ignored.
                OkHttpClient().newCall(Request.Builder().url(WsConstants.REGISTER_EMPLOYEE_DEVICE).post(body).build())
                    .execute().close()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Stops the service only if no later start has arrived, so a newer registration
                // keeps running.
                stopSelf(startId)
            }
        }.start()
        // The service is not restarted if the system kills the process before the request ends.
        return START_NOT_STICKY
    }
}
