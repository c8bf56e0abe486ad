/*
 * Adds "Authorization: Bearer <token>" to each request from SessionManager's token and leaves the
 * request unchanged when there is none.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Helper

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the signed-in employee's access token with each request, as a bearer token. */
class AuthInterceptor(context: Context) : Interceptor {
    private val sessionManager = SessionManager(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // fetchAuthToken returns null for an empty token, so no header with an empty bearer is
        // ever added.
        sessionManager.fetchAuthToken()?.let { request.addHeader("Authorization", "Bearer $it") }
        return chain.proceed(request.build())
    }
}
