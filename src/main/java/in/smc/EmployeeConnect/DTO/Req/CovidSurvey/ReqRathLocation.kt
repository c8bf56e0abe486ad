package `in`.smc.EmployeeConnect.DTO.Req.CovidSurvey

/** The live location of a rath, as picked on the map. */
class ReqRathLocation(
    val userId: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val gpsInfo: String?,
    val locationAddress: String?,
)
