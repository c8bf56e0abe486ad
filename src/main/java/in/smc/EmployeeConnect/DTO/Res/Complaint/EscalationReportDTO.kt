/*
 * Wraps the report one level deep; both the wrapper and its row list may be null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Complaint

/** The escalation report: when it was last reviewed and its rows. */
class EscalationReportDTO {
    var escalationReport: Report? = null

    class Report {
        var lastReviewDateTime: String? = null
        var escalationReports: ArrayList<EscalationReport>? = null
    }
}
