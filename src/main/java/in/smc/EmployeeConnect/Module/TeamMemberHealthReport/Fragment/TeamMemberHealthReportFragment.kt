package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Fragment

import `in`.smc.Base.BaseFragment

/** The team members whose health status the employee reports. */
class TeamMemberHealthReportFragment : BaseFragment()
