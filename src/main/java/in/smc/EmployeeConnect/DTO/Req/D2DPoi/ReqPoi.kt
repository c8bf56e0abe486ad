/*
 * userId and regNo are fixed; the POI's name, position, GPS text and remark start null until set.
 */
package `in`.smc.EmployeeConnect.DTO.Req.D2DPoi

/** Asks for a vehicle's POIs, or saves the position of one of them. */
class ReqPoi(val userId: Long, val regNo: String?) {
    var poiName: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var accuracy: Double? = null
    var gpsInfo: String? = null
    var remark: String? = null
}
