/*
 * Realm models for the night round's masters. The category reply itself extends RealmObject, so it
 * can be stored as received.
 */
package `in`.smc.EmployeeConnect.DTO.Res.NightRound

import io.realm.RealmList
import io.realm.RealmObject

/** The night round's category master, as the server answers it and as it is kept. */
open class ObjCategoryMaster : RealmObject() {
    var isValid: Boolean = false
    /**
     * A RealmList rather than an ArrayList, so the categories are stored together with the reply.
     */
    var data: RealmList<ObjCategoryMasterDetail> = RealmList()
}

/** A category of the night round's activities. */
open class ObjCategoryMasterDetail : RealmObject() {
    /**
     * Not a primary key, so nothing stops two rows from sharing a CategoryId.
     */
    var CategoryId: Int = 0
    var CategoryName: String? = null
}

/** The machines counted on the round, kept with the category master. */
open class ObjResMachineCount : RealmObject() {
    var MachineCount: Int = 0
}

/** The night round's session rows. */
open class ObjNightRoundSession : RealmObject() {
    var userId: Int = 0
}

/** A zone and route of the night round. */
open class ObjNightRoundZoneRoute : RealmObject() {
    var zoneId: Int = 0
    /**
     * Both route ends are free text.
     */
    var routeFrom: String? = null
    var routeTo: String? = null
}

/** A zone's routes, as the master gives them. */
open class ObjZoneRouteDTO : RealmObject() {
    var zoneId: Int = 0
    var zoneName: String? = null
}
