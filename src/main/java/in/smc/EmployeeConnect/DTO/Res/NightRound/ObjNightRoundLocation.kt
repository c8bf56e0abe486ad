/*
 * Realm model of one trail point with its position, motion, accuracy and route context, tagged by
 * service.
 */
package `in`.smc.EmployeeConnect.DTO.Res.NightRound

import io.realm.RealmObject
import java.util.Date

/** A point of a night round's trail, stored for the service (start, pause, trail...) that took it. */
open class ObjNightRoundLocation : RealmObject() {
    var locationId: Int = 0
    var userId: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var altitude: Double = 0.0
    var bearing: Float = 0f
    var accuracy: Double = 0.0
    var distance: Float = 0f
    /**
     * A number paired with the serviceInfo text; this class puts no limit on its range.
     */
    var service: Int = 0
    var serviceInfo: String? = null
    var routeFrom: String? = null
    var routeTo: String? = null
    var zoneId: Int = 0
    var time: Date? = null
}
