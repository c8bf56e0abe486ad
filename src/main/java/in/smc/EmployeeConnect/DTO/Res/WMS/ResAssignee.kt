/*
 * empNo is an Int defaulting to 0; name and designation are nullable.
 */
package `in`.smc.EmployeeConnect.DTO.Res.WMS

/** A member of the staff a work can be assigned to. */
class ResAssignee {
    var empNo: Int = 0
    var empName: String? = null
    var designation: String? = null
}
