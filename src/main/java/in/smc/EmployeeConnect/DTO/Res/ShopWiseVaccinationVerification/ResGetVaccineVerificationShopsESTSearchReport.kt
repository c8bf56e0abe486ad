/*
 * Pairs the validity flag and message with the found shops; the list stays null until assigned.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

/** The shops a search found. */
class ResGetVaccineVerificationShopsESTSearchReport {
    var isValid: Boolean = false
    var message: String? = null
    var data: ArrayList<VaccineVerificationShopsESTSearchReportDTO>? = null
}
