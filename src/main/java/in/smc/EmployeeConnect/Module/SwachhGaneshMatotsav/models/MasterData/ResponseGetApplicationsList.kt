/*
 * Wraps the applications list response. Data stays null when absent, and status defaults to 0.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

class ResponseGetApplicationsList {
    @JsonProperty("data")
    var data: ArrayList<ApplicationsListDTO>? = null

    @JsonProperty("status")
    var status: Int = 0
}
