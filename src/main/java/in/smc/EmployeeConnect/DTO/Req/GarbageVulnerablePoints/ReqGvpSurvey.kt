package `in`.smc.EmployeeConnect.DTO.Req.GarbageVulnerablePoints

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq

/** Asks for the survey report and the parameters of one kind of survey: SURVEY, MONITORING or CRADLE. */
class ReqGvpSurvey(userId: Long, val surveyType: String) : ObjBaseReq(userId)
