/*
 * officeId starts at 0; the name and circuit id start null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.CSLL

/** An office on a lease line, with its circuit id. */
class LLOfficeData {
    var officeId: Int = 0
    var officeName: String? = null
    var cktId: String? = null
}
