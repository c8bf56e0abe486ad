/*
 * One reply type carries both the surveyed points and the parameters, and either list may be null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints

/** The garbage-vulnerable points surveyed, and the parameters a survey of one kind checks. */
class GvpSurveyReportRes {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<GvpSurveyReportDTO>? = null
    var parameters: ArrayList<GvpMonitoringParametersDTO>? = null

    class GvpSurveyReportDTO {
        var gvpName: String? = null
    }

    class GvpMonitoringParametersDTO {
        var parameterName: String? = null
        /**
         * Nothing here sorts by this; the list keeps the order it was filled in.
         */
        var sortOrder: Int = 0
    }
}
