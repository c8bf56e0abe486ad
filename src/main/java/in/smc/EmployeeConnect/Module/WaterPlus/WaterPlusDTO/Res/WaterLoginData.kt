/*
 * Carries a water module user's login result as Jackson maps it: identity, authentication flag,
 * validation status, a permission string and the IDs of the zones the user is permitted.
 */
package `in`.smc.EmployeeConnect.Module.WaterPlus.WaterPlusDTO.Res

import com.fasterxml.jackson.annotation.JsonProperty

class WaterLoginData {

    @JsonProperty("UserId")

    var userId: Int = 0
    @JsonProperty("Name")

    var name: String? = null
    @JsonProperty("UserNo")

    var userNo: String? = null
    /**
     * Nullable, so a missing key stays null rather than reading as false.
     */
    @JsonProperty("isAuthenticated")

    var isAuthenticated: Boolean? = null
    @JsonProperty("UserValidateStatus")

    var userValidateStatus: String? = null
    @JsonProperty("ModulePermission")

    var modulePermission: String? = null

    @JsonProperty("PermissionedZones")

    var permissionedZones: List<Int>? = null
}
