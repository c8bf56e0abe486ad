/*
 * Each POI carries its name and whether it is saved, which is false by default.
 */
package `in`.smc.EmployeeConnect.DTO.Res.D2DPoi

/** The points of interest of a vehicle's route. */
class PoiRes {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<PoiDTO>? = null

    class PoiDTO {
        var poiName: String? = null
        var isPOISaved: Boolean = false
    }
}
