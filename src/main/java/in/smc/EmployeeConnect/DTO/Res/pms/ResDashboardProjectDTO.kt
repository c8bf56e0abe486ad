/*
 * Holds the validity flag, the status, a site-visit permission string and a nullable list of rows.
 * The permission defaults to "0", so an unset value reads as not allowed. Each row is a data class
 * whose fields, dates and ids included, are nullable strings, so equality compares every field.
 */
package `in`.smc.EmployeeConnect.DTO.Res.pms

/** The projects of a department, or the site visits of a project. */
class ResDashboardProjectDTO {
    var isValid: Boolean = false
    var statusDescription: String? = null

    /** "0" when the employee may not add site visits. */
    var addSiteVisit: String = "0"
    var data: ArrayList<ResDashboardProject>? = null

    data class ResDashboardProject(
        var nameofWork: String? = null,
        var workNo: String? = null,
        var workStartDate: String? = null,
        var expectedCompletionDate: String? = null,
        var outComeId: String? = null,
        var workid: String? = null,
    )
}
