/*
 * Holds the validity flag, message and shop list; data stays null, not empty, until assigned, so
 * readers must handle null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

/** The shops whose vaccination the employee verifies. */
class ResGetShopList {
    var isValid: Boolean = false
    var message: String? = null
    var data: ArrayList<ShopDetailsDTO>? = null
}
