/*
 * Describes one zone entry from the zone list response. Unknown JSON keys are ignored.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ZoneListDTO {

    @JsonProperty("Signature")
    var Signature: String? = null

    @JsonProperty("SiteBcnt")
    var SiteBcnt: String? = null

    /**
     * SiteCode is non-null and falls back to 0 when the key is missing, unlike the nullable fields
     * around it.
     */
    @JsonProperty("SiteCode")
    var SiteCode: Int = 0


    @JsonProperty("SiteName")
    var SiteName: String? = null


    @JsonProperty("ZoneId")
    var ZoneId: Int? = null

}
