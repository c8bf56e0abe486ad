/*
 * Reply listing VehicalDTO items; data starts null rather than empty.
 */
package `in`.smc.EmployeeConnect.DTO.Res.D2DPoi

/** The vehicles of the door-to-door collection. */
class ResVehicalList {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<VehicalDTO>? = null
}
