/*
 * A Realm record of one interval of a user's night round, keyed by timeId. Its start and end times
 * may be unset.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.DTO

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/** An interval of a night round: open (timeState) until it is paused or ended. */
open class ObjNightRoundTime : RealmObject() {
    @PrimaryKey
    var timeId: Int = 0
    var timeState: Boolean = false
    var userId: Int = 0
    var startTime: Date? = null
    var endTime: Date? = null
}
