/*
 * userId comes from ObjBaseReq; placeType, ghumastaNo and searchText start null, and a caller sets
 * whichever one it filters by.
 */
package `in`.smc.EmployeeConnect.DTO.Req.ShopWiseVaccinationVerification

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** Asks for vaccinated members or shops: at a place (AIRPORT or RAILWAY), of a shop, or matching a search. */
class ReqGetVaccinatedMembersAIRPORT(userId: Long) : ObjBaseReq(userId) {
    var placeType: String? = null
    var ghumastaNo: String? = null
    var searchText: String? = null
}
