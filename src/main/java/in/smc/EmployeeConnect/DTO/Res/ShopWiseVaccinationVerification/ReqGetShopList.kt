package `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** Asks for the shops whose vaccination the employee verifies. */
class ReqGetShopList(userId: Long) : ObjBaseReq(userId)
