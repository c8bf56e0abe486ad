/*
 * Holds the validity flag, message and a nullable list of beneficiaries. Each one carries its id,
 * name, mobile number, category and dose date as nullable strings, and an age defaulting to 0.
 */
package `in`.smc.EmployeeConnect.DTO.Res.VaccineRegistration

/** The beneficiaries, or citizens, a search found. */
class ResSearchBeneficiary {
    var isValid: Boolean = false
    var message: String? = null
    var data: ArrayList<Beneficiary>? = null

    class Beneficiary {
        var beneficiaryId: String? = null
        var name: String? = null
        var mobileNo: String? = null
        var age: Int = 0
        var category: String? = null
        var doseDate: String? = null
    }
}
