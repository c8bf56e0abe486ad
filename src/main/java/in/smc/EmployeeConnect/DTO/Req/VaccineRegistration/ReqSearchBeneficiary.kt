/*
 * userId comes from ObjBaseReq, and searchText starts empty rather than null.
 */
package `in`.smc.EmployeeConnect.DTO.Req.VaccineRegistration

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** Searches the beneficiaries, or the citizens, by name, mobile number or id. */
class ReqSearchBeneficiary(userId: Long) : ObjBaseReq(userId) {
    var searchText: String = ""
}
