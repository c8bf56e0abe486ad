/*
 * data starts null, not as an empty list.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Comman

/** The services the signed-in employee may use. */
class ResServiceList {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<ServiceDTO>? = null
}
