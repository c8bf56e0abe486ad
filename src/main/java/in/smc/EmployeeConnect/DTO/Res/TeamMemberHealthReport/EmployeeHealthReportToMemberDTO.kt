/*
 * Being Serializable lets a member travel as a Bundle or Intent extra. The number and name default
 * to empty strings, and the report date to null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport

import java.io.Serializable

/** A team member whose health status the employee reports, with the date of the last report. */
class EmployeeHealthReportToMemberDTO : Serializable {
    var employeeNo: String = ""
    var employeeName: String = ""
    var lastReportDate: String? = null
}
