/*
 * isPOIDone starts false and regNo starts null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.D2DPoi

/** A vehicle of the door-to-door collection, done when all its POIs are marked. */
class VehicalDTO {
    var regNo: String? = null
    var isPOIDone: Boolean = false
}
