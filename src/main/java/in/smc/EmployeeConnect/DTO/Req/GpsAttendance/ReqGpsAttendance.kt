/*
 * Only userId is fixed; the time, coordinates and reason stay null unless a caller sets them.
 */
package `in`.smc.EmployeeConnect.DTO.Req.GpsAttendance

/** The employee's attendance at a place, or a reason for not being there. */
class ReqGpsAttendance(val userId: Long) {
    var attendanceTime: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var reason: String? = null
}
