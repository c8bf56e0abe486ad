/*
 * Reply whose nullable list holds hoardings, each with its number, location and size as text.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Hoarding

/** The hoardings on record. */
class ResHoardingList {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<Hoarding>? = null

    class Hoarding {
        var hoardingNo: String? = null
        var location: String? = null
        var size: String? = null
    }
}
