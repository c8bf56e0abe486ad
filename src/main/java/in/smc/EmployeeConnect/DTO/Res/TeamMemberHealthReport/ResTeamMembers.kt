/*
 * Holds a validity flag, a status description and a nullable list of
 * EmployeeHealthReportToMemberDTO rows.
 */
package `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport

/** The members of the signed-in employee's team. */
class ResTeamMembers {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<EmployeeHealthReportToMemberDTO>? = null
}
