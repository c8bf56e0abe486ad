/*
 * Both fields are nullable text, and data carries the stored time as a string.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Complaint

/** The answer to a review: the server's word on it and the time it was stored. */
class EscalationRemarkResponse {
    var statusDescription: String? = null
    var data: String? = null
}
