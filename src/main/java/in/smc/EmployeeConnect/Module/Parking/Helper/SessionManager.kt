package `in`.smc.EmployeeConnect.Module.Parking.Helper

import android.content.Context
import `in`.smc.Base.AppSession

/** The signed-in employee's session, as the parking administration server needs it. */
class SessionManager(context: Context) {
    /** The access token of the sign-in, or null when there is none. */
    fun fetchAuthToken(): String? = AppSession.getAccessToken().takeIf { it.isNotEmpty() }
}
