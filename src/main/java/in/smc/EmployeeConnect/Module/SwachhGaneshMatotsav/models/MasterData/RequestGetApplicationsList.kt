/*
 * Request body that adds an employee number and a zone to the base request's userId. Both are sent
 * as 0 unless set.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData

import com.fasterxml.jackson.annotation.JsonProperty

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

class RequestGetApplicationsList(userId: Long) : ObjBaseReq(userId) {
    @JsonProperty("EmployeeNo")
    var EmployeeNo: Int = 0
    @JsonProperty("ZoneId")
    var ZoneId: Int = 0
}
