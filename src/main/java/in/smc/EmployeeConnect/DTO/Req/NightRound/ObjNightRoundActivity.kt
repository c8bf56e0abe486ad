/*
 * Holds the round's user plus two Realm lists, one of surveys and one of trail points. It gives a
 * user id even when no user is set.
 */
package `in`.smc.EmployeeConnect.DTO.Req.NightRound

import `in`.smc.EmployeeConnect.DTO.Res.NightRound.NightRoundUser
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundLocation
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSurvey
import io.realm.RealmList

/** A night round as it is uploaded and written to its file: the employee, the device, the surveys and the trail. */
class ObjNightRoundActivity(val user: NightRoundUser?) {
    var values: RealmList<ObjNightRoundSurvey> = RealmList()
    var locations: RealmList<ObjNightRoundLocation> = RealmList()

    /**
     * Returns 0 when user is null.
     */
    fun getUserId(): Int = user?.userId ?: 0
}
