/*
 * The sensor counts are plain Int starting at 0.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin

/** A parking controller and its sensors. */
class LstControllerDTO {
    var CONTROLLER_ID: String? = null
    var TOTAL_SENSOR: Int = 0
    var FAULTY_SENSOR: Int = 0
}
