/*
 * Both counts are nullable Int and start null rather than 0.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin

/** The collection of one parking for one vehicle type. */
class CollectionReportDTO {
    var PARKING_NAME: String? = null
    var VEHICLE_TYPE: String? = null
    var VEHICLE_COUNT: Int? = null
    var TOTAL_COLLECTION: Int? = null
}
