package `in`.smc.EmployeeConnect.DTO.Req

/** A request made for the signed-in employee. */
open class ObjBaseReq(val userId: Long)
