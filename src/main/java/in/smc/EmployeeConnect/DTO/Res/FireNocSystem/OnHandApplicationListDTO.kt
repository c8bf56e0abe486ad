/*
 * Implements Serializable, so one application can be passed whole in an Intent or Bundle; all five
 * fields are text.
 */
package `in`.smc.EmployeeConnect.DTO.Res.FireNocSystem

import java.io.Serializable

/** A fire NOC application in the officer's hands, waiting for its site visit. */
class OnHandApplicationListDTO : Serializable {
    var applicationNo: String? = null
    var applicantName: String? = null
    var buildingName: String? = null
    var address: String? = null
    var applicationDate: String? = null
}
