/*
 * Application class that publishes itself as a static instance, initialises Realm for the process
 * and holds the night round's alarm clock. The companion's helpers and AppSession all go through
 * instance, so they work only after onCreate has run.
 */
package `in`.smc.Base

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.TypedValue
import android.widget.Toast
import androidx.core.content.ContextCompat
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.R
import `in`.smc.Service.MyAlarmManager
import io.realm.Realm

class BaseApplication : Application() {

    /** The night round's running clock, if any. */
    private var alarmManager: MyAlarmManager? = null

    override fun onCreate() {
        super.onCreate()
        // Set before Realm.init and before any screen starts, since AppSession and the companion
        // read instance.
        instance = this
        Realm.init(this)
    }

    fun getAlarmManager(): MyAlarmManager? = alarmManager

    /** Puts [manager] in place of the running clock, which is stopped. */
    fun setAlarmMgr(manager: MyAlarmManager?) {
        // The old clock is stopped before it is dropped. Passing null only stops it.
        alarmManager?.stopAlarms()
        alarmManager = manager
    }

    /** The device's last known location, where the app may read it. */
    fun getmLastLocation(): Location? {
        // Without fine location permission, no lookup is tried and null is returned.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is asked first. The network fix is used only when GPS has none, and null comes back
        // when neither has a fix.
        return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApplication
            private set

        @JvmStatic
        fun dpToPx(dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), instance.resources.displayMetrics).toInt()

        /** Tells the employee why the server ended the session, such as an app version it no longer accepts. */
        @JvmStatic
        fun handleVersionMismatch(result: ResObjAuthFail) {
            Toast.makeText(instance, result.message ?: instance.getString(R.string.session_expired), Toast.LENGTH_LONG).show()
        }

        /** Empties every realm file the app keeps, as a reset of the application's data. */
        @JvmStatic
        fun clearAllDatabase() {
            for (name in listOf("EmployeeConnect.realm", "APPService.realm", "BOUNDARIES.realm", "default.realm")) {
                val realm = AppSession.getDeviceRealmDB(name)
                // The delete runs inside a transaction, as Realm requires for writes, and each
                // realm is closed before the next one opens.
                realm.beginTransaction()
                realm.deleteAll()
                realm.commitTransaction()
                realm.close()
            }
        }
    }
}
