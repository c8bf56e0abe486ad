package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Fragment

import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport.EmployeeHealthReportToMemberDTO

/** The daily health status form, for the employee or, with [setFlag] true, for a team member. */
class SelfHealthReportFragment : BaseFragment() {
    private var flagTeamMember = false
    private var employee: EmployeeHealthReportToMemberDTO? = null

    fun setFlag(flagTeamMember: Boolean) {
        this.flagTeamMember = flagTeamMember
    }

    fun setEmployee(employee: EmployeeHealthReportToMemberDTO?) {
        this.employee = employee
    }
}
