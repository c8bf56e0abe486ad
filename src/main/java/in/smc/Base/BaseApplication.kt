package `in`.smc.Base

import android.app.Application
import android.widget.Toast
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.R
import io.realm.Realm

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Realm.init(this)
    }

    companion object {
        /** Tells the employee why the server ended the session, such as an app version it no longer accepts. */
        @JvmStatic
        fun handleVersionMismatch(result: ResObjAuthFail) {
            Toast.makeText(instance, result.message ?: instance.getString(R.string.session_expired), Toast.LENGTH_LONG).show()
        }

        lateinit var instance: BaseApplication
            private set

        /** Empties every realm file the app keeps, as a reset of the application's data. */
        @JvmStatic
        fun clearAllDatabase() {
            for (name in listOf("EmployeeConnect.realm", "APPService.realm", "BOUNDARIES.realm")) {
                val realm = AppSession.getDeviceRealmDB(name)
                realm.beginTransaction()
                realm.deleteAll()
                realm.commitTransaction()
                realm.close()
            }
        }
    }
}
