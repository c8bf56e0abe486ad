/*
 * Describes one shop by number, name and address, all nullable strings without defaults.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

/** A shop or establishment, by its Gumasta registration number. */
class ShopDetailsDTO {
    var ghumastaNo: String? = null
    var shopName: String? = null
    var address: String? = null
}
