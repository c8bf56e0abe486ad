package `in`.smc.EmployeeConnect.DTO.Req.RegisterComplain

/** Asks for the complaints the employee registered that are in [status]. */
class ReqComplainList(val userId: Long, val status: String)
