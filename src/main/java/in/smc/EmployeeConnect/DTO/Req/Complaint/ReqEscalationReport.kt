/*
 * userId is fixed at construction, and escLevel stays 0 until it is set.
 */
package `in`.smc.EmployeeConnect.DTO.Req.Complaint

/** Asks for the complaints escalated to the employee at an escalation level. */
class ReqEscalationReport(val userId: Long) {
    var escLevel: Int = 0
}
