/*
 * Holds a validity flag, a message and a nullable member list; in each member, age defaults to 0
 * and the name, mobile number and dose status to null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

/** Vaccinated members, of a shop or surveyed at a place. */
class ResGetVaccinatedMembersAIRPORT {
    var isValid: Boolean = false
    var message: String? = null
    var data: ArrayList<VaccinatedMemberDTO>? = null

    class VaccinatedMemberDTO {
        var name: String? = null
        var age: Int = 0
        var mobileNo: String? = null
        var doseStatus: String? = null
    }
}
