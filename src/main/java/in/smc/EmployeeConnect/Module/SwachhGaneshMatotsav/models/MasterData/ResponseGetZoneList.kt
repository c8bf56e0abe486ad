/*
 * Wraps the zone list response and ignores extra JSON keys. Data stays null when absent, and
 * status defaults to 0.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseGetZoneList {
    @JsonProperty("data")
    var data: List<ZoneListDTO>? = null
    @JsonProperty("status")
    var status: Int = 0
}
