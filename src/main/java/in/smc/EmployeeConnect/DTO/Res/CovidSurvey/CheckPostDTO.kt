/*
 * Realm model whose one field holds the check post's name.
 */
package `in`.smc.EmployeeConnect.DTO.Res.CovidSurvey

import io.realm.RealmObject

/** A check post of the survey, kept in Realm. */
open class CheckPostDTO : RealmObject() {
    var CheckPostName: String? = null
}
