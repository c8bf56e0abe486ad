/*
 * Same shape as ReqSearchBeneficiary, kept as a separate type for the second-dose search.
 */
package `in`.smc.EmployeeConnect.DTO.Req.VaccineRegistration

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** Searches the beneficiaries due for their second dose. */
class ReqSearchBeneficiary_For2ndDose(userId: Long) : ObjBaseReq(userId) {
    var searchText: String = ""
}
