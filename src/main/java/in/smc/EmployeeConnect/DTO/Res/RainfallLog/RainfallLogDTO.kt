/*
 * RainfallLogDTO is a data class, so equality and copy use all four text fields; the reply holds a
 * nullable list of them.
 */
package `in`.smc.EmployeeConnect.DTO.Res.RainfallLog

/** A rainfall log entry. */
data class RainfallLogDTO(
    var title: String? = null,
    var shortDesc: String? = null,
    var longDesc: String? = null,
    var createdDate: String? = null,
)

/** The rainfall log. */
class ResRainfallLogs {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<RainfallLogDTO>? = null
}
