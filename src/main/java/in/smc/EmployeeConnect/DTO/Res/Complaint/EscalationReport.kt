/*
 * One row per employee: identity fields plus three counts, each starting at 0.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Complaint

/** The complaints of one employee: pending, and escalated to levels 2 and 3. */
class EscalationReport {
    var empNo: Long = 0
    var employeeName: String? = null
    var mobileNo: String? = null
    var tPending: Int = 0
    var escalateL2: Int = 0
    var escalateL3: Int = 0
}
