/*
 * Writes the JSON that upload would send for the round user to
 * NightRound/Backup/<Utility.toDate()>/Backup_<userId>.json under the app's external files folder,
 * then toasts the path. Without a round user it does nothing.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Helper

import android.app.Activity
import android.widget.Toast
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.Module.NightRound.Fragment.SyncRecordFragment_Upload
import `in`.smc.Util.Utility
import java.io.File

/** Keeps a copy of the round's records in the app's files, NightRound/Backup/<date>/Backup_<user>.json. */
class RealmBackupRestore(private val activity: Activity) {
    fun backup() {
        val user = AppSession.nightRoundUser ?: return
        // mkdirs creates any missing folders; a second backup in the same folder replaces the
        // file, since writeText overwrites it.
        val folder = File(activity.getExternalFilesDir(null), "NightRound/Backup/${Utility.toDate()}").apply { mkdirs() }
        val file = File(folder, "Backup_${user.userId}.json")
        file.writeText(SyncRecordFragment_Upload.toJson(SyncRecordFragment_Upload.pendingRound(user)))
        Toast.makeText(activity, "Backup saved: ${file.absolutePath}", Toast.LENGTH_LONG).show()
    }
}
