package `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport

import java.io.Serializable

/** A team member whose health status is reported. */
class EmployeeHealthReportToMemberDTO : Serializable
