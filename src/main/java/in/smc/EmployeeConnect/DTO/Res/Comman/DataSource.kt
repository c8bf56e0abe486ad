/*
 * Its only field shares the class's name, DataSource.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Comman

import io.realm.RealmObject

/** A source of survey data, kept in Realm. */
open class DataSource : RealmObject() {
    var DataSource: String? = null
}
