/*
 * isValid starts false and message null until assigned.
 */
package `in`.smc.EmployeeConnect.DTO.Res.TicketVerification

/** Whether the holiday was saved, and the server's word on it. */
class ResSaveHoliday_EmpConnect {
    var isValid: Boolean = false
    var message: String? = null
}
