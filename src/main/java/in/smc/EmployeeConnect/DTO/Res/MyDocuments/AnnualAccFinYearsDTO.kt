/*
 * One nullable text field holding the year as shown.
 */
package `in`.smc.EmployeeConnect.DTO.Res.MyDocuments

/** A financial year, shown as [dispFinYear]. */
class AnnualAccFinYearsDTO {
    var dispFinYear: String? = null
}
