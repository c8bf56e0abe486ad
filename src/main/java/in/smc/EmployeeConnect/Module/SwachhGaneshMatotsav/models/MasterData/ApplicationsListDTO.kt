/*
 * Holds one application record that Jackson fills from JSON keys matching its PascalCase property
 * names. Every field is mutable and nullable, so a missing key leaves the field at its declared
 * default.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData

import com.fasterxml.jackson.annotation.JsonProperty

class ApplicationsListDTO {
    /**
     * Typed Any? so Jackson accepts whatever JSON value arrives here (string, number or null)
     * without a type error.
     */
    @JsonProperty("AnsSubmissionDate")
    var AnsSubmissionDate: Any? = null

    @JsonProperty("ApplicationDate")
    var ApplicationDate: String? = null

    @JsonProperty("CreatedDate")
    var CreatedDate: String? = null

    @JsonProperty("ElectionWardNo")
    var ElectionWardNo: String? = null

    @JsonProperty("MobileNo")
    var MobileNo: String? = null

    @JsonProperty("ParticipantAddress")
    var ParticipantAddress: String? = null

    @JsonProperty("ParticipantName")
    var ParticipantName: String? = null

    @JsonProperty("ParticipantNo")
    var ParticipantNo: String? = null

    @JsonProperty("RespondentName")
    var RespondentName: String? = null

    @JsonProperty("SamitiRegistrationNo")
    var SamitiRegistrationNo: String? = null

    @JsonProperty("ZoneId")
    var ZoneId: Int? = null

    @JsonProperty("ZoneName")
    var ZoneName: String? = null
    /**
     * Unlike the fields above, these two default to 0 and false rather than null when the key is
     * absent.
     */
    @JsonProperty("RegistrationId")
    var RegistrationId: Int? = 0
    @JsonProperty("IsAnsSubmitted")
    var IsAnsSubmitted: Boolean? = false

}
