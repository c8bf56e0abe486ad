/*
 * Carries a validity flag and a single place name, which stays null until supplied.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

/** The place (park, airport or station) the employee is posted at. */
class ResParkNamefromUser_EmpConnect {
    var isValid: Boolean = false
    var parkName: String? = null
}
