/*
 * userId is set at construction; the remark, level totals and review date start empty or zero.
 */
package `in`.smc.EmployeeConnect.DTO.Req.Complaint

/** The employee's review of the escalated complaints, with their totals at each level. */
class ReqSubmitReview(val userId: Long) {
    var remark: String = ""
    var tL1: Int = 0
    var tL2: Int = 0
    var tL3: Int = 0
    var reviewDate: String = ""
}
