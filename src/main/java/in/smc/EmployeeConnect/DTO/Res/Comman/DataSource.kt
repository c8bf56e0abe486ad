package `in`.smc.EmployeeConnect.DTO.Res.Comman

import io.realm.RealmObject

/** A source of survey data, kept in Realm. */
open class DataSource : RealmObject() {
    var DataSource: String? = null

    /** The accessor Realm's transformer would add, declared here as the adapter calls it. */
    fun `realmGet$DataSource`(): String? = DataSource
}
