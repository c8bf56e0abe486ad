package `in`.smc.EmployeeConnect.DTO.Req.TicketVerification

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** The holiday to delete. */
class ReqDeleteHoliday_EmpConnect(userId: Long, val holidayId: Int) : ObjBaseReq(userId)
