/*
 * Reply with a validity flag, a status text and a nullable list of ObjNotification items.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Comman

import `in`.smc.Util.Gcm.ObjNotification

/** The notifications sent to the signed-in employee. */
class ResNotificationList {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<ObjNotification>? = null
}
