package `in`.smc.EmployeeConnect.DTO.Req.TeamMemberHealthReport

/** A day's health status of an employee, sent by the employee or by the team's head. */
class ReqHealthReport(val userId: Long, val employeeNo: String, val healthStatus: String)
