package `in`.smc.EmployeeConnect.DTO.Req.TreePlantation

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** The plants the employee's tree plantation holds, to save. */
class ReqPlantation(userId: Long, val plants: List<PlantDetailsDTO>) : ObjBaseReq(userId)
