/*
 * Holds the validity flag, status and a nullable list of departments, each with an integer id
 * defaulting to 0 and a nullable name.
 */
package `in`.smc.EmployeeConnect.DTO.Res.pms

/** The departments whose projects are monitored. */
class ResDepartments {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<Department>? = null

    class Department {
        var departmentId: Int = 0
        var departmentName: String? = null
    }
}
