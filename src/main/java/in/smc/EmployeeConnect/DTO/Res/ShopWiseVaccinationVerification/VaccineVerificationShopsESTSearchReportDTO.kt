/*
 * Repeats the shop fields and adds two member counts that default to 0, so a missing count reads
 * as zero, not null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

/** A shop found by a search, with how many of its members are vaccinated. */
class VaccineVerificationShopsESTSearchReportDTO {
    var ghumastaNo: String? = null
    var shopName: String? = null
    var address: String? = null
    var totalMembers: Int = 0
    var vaccinatedMembers: Int = 0
}
