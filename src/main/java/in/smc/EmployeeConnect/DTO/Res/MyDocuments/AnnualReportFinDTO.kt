/*
 * Same shape as the other financial-year types: one display text.
 */
package `in`.smc.EmployeeConnect.DTO.Res.MyDocuments

/** A financial year, shown as [dispFinYear]. */
class AnnualReportFinDTO {
    var dispFinYear: String? = null
}
