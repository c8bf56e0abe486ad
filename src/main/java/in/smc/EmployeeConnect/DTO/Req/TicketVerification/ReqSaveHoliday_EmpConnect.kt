package `in`.smc.EmployeeConnect.DTO.Req.TicketVerification

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** A holiday to add, on a date (dd-MM-yyyy). */
class ReqSaveHoliday_EmpConnect(userId: Long, val holidayDate: String, val holidayName: String) : ObjBaseReq(userId)
