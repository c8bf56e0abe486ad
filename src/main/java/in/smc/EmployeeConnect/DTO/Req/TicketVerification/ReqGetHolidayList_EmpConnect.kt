package `in`.smc.EmployeeConnect.DTO.Req.TicketVerification

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** Asks for the holidays of the ticketed places. */
class ReqGetHolidayList_EmpConnect(userId: Long) : ObjBaseReq(userId)
