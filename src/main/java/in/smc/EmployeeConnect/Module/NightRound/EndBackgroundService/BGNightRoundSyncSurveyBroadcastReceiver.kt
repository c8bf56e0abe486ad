/*
 * Takes the broadcast and hands SyncRecordFragment_Upload.upload the application's context rather
 * than the receiver's own.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.EndBackgroundService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import `in`.smc.EmployeeConnect.Module.NightRound.Fragment.SyncRecordFragment_Upload

/** The alarm the end of a round sets: sends the round's records to the server. */
class BGNightRoundSyncSurveyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) = SyncRecordFragment_Upload.upload(context.applicationContext)
}
