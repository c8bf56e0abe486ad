/*
 * Holds a work's name, the number of its responsible employee, the assigned numbers and the staff.
 * responsibleEmpNo defaults to 0, and both lists start empty rather than null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.WMS

/** A work of the signed-in employee: its staff, the employee responsible and those assigned. */
class ResWorkDetail {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var workName: String? = null
    var responsibleEmpNo: Int = 0
    var assignedEmpNos: ArrayList<Int> = ArrayList()
    var staff: ArrayList<ResAssignee> = ArrayList()
}
