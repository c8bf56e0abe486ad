/*
 * Mirrors the other two year types and holds only dispFinYear.
 */
package `in`.smc.EmployeeConnect.DTO.Res.MyDocuments

/** A financial year, shown as [dispFinYear]. */
class DividendFinYearsDTO {
    var dispFinYear: String? = null
}
