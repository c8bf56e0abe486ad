package `in`.smc.EmployeeConnect.DTO.Res.NightRound

/** The employee on a night round, and the device the round is recorded on. */
open class NightRoundUser(
    var userId: Int = 0,
    var userNo: String? = null,
    var name: String? = null,
    var gcm_id: String? = null,
    var device_manufacturer: String? = null,
    var device_brand: String? = null,
    var product: String? = null,
    var device_model: String? = null,
    var android_id: String? = null,
)
