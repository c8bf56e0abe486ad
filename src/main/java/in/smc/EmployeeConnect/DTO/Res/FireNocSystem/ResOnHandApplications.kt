/*
 * Reply with a validity flag, a status text and a nullable list of applications.
 */
package `in`.smc.EmployeeConnect.DTO.Res.FireNocSystem

/** The fire NOC applications in the officer's hands. */
class ResOnHandApplications {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<OnHandApplicationListDTO>? = null
}
