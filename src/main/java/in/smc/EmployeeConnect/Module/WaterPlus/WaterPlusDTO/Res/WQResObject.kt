/*
 * Holds a water-quality reading response that Jackson deserializes: a status code, its
 * description, a validity flag and one nested record with shift, time, works and master IDs plus
 * date strings. Any field missing from the JSON keeps its default of 0, false or null.
 */
package `in`.smc.EmployeeConnect.Module.WaterPlus.WaterPlusDTO.Res

import com.fasterxml.jackson.annotation.JsonProperty

class WQResObject {

    @JsonProperty("ReturnStatus")
    var returnStatus: Int = 0
    @JsonProperty("StatusDescription")
    var statusDescription: String? = null
    /**
     * This field has no annotation, so Jackson binds it to a key named after the property, "data",
     * unlike the capitalized keys around it.
     */
    var data: DataEntity? = null

    @JsonProperty("isValid")
    var isValid: Boolean = false

    class DataEntity {
        @JsonProperty("ShiftID")
        var shiftID: Int = 0
        @JsonProperty("TimeId")
        var timeId: Int = 0
        @JsonProperty("ModifyBy")
        var modifyBy: Int = 0
        @JsonProperty("Value")
        var value: Int = 0
        @JsonProperty("WaterWorksID")
        var waterWorksID: Int = 0
        @JsonProperty("Id")
        var id: Int = 0
        @JsonProperty("Date")
        var date: String? = null
        @JsonProperty("WQMasterID")
        var wqMasterID: Int = 0
        @JsonProperty("ModifyDateTime")
        var modifyDateTime: String? = null
        /**
         * These four fields are typed Any?, so Jackson fills them with generic maps, lists or
         * scalars instead of typed objects.
         */
        @JsonProperty("ShiftMaster")
        var shiftMaster: Any? = null
        @JsonProperty("TimeMaster")
        var timeMaster: Any? = null
        @JsonProperty("WaterQualityMaster")
        var waterQualityMaster: Any? = null
        @JsonProperty("WaterWork")
        var waterWork: Any? = null
    }
}
