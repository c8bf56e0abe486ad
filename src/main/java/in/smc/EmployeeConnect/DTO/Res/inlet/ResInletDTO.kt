/*
 * Holds the validity flag, status and a nullable list of inlet chambers. Each chamber is a data
 * class, so two chambers with the same id, zone, scheme, area and location compare equal.
 */
package `in`.smc.EmployeeConnect.DTO.Res.inlet

/** The inlet chambers. */
class ResInletDTO {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<ResInlet>? = null

    data class ResInlet(
        var id: Int = 0,
        var zoneName: String? = null,
        var tpScheme: String? = null,
        var area: String? = null,
        var location: String? = null,
    )
}
