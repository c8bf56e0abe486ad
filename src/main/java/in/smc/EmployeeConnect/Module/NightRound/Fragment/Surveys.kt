/*
 * Finds or creates the current round user's survey for today and lets the caller add a record to
 * it inside one Realm write. It then confirms with a short message and closes the screen.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.app.Activity
import android.widget.Toast
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSurvey
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Adds to today's survey of the round's user, in one transaction, then closes [activity]. */
fun recordInSurvey(activity: Activity, record: (ObjNightRoundSurvey) -> Unit) {
    // Without a round user nothing is saved, no message shows and the screen stays open.
    val user = AppSession.nightRoundUser ?: return
    val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    Realm.getDefaultInstance().executeTransaction { realm ->
        val survey = realm.where(ObjNightRoundSurvey::class.java).equalTo("UserId", user.userId).findAll()
            .firstOrNull { SimpleDateFormat("yyyyMMdd", Locale.US).format(it.Visitdate ?: Date(0)) == today }
            ?: realm.copyToRealm(ObjNightRoundSurvey().apply {
                UserId = user.userId
                Visitdate = Date()
            })
        // The record is added inside the transaction, so it lands on the managed survey and is
        // written along with it.
        record(survey)
    }
    Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show()
    activity.finish()
}
