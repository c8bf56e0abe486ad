package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment

import `in`.smc.Base.BaseFragment

/** The attendance and leave records of the employee. */
class AttandanceAndLeaveMainFragment : BaseFragment()
