/*
 * Three year lists, one per document kind. Each list has its own type, though all of them hold a
 * single display string, and all start empty.
 */
package `in`.smc.EmployeeConnect.DTO.Res.MyDocuments

/** The financial years of the credit society's annual reports, annual accounts and dividends. */
class ResFinancialYears {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var annualReportYears: ArrayList<AnnualReportFinDTO> = ArrayList()
    var annualAccountYears: ArrayList<AnnualAccFinYearsDTO> = ArrayList()
    var dividendYears: ArrayList<DividendFinYearsDTO> = ArrayList()
}
