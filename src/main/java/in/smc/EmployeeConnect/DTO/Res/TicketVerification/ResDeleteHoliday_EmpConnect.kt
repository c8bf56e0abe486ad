/*
 * isValid starts false and message null until a response assigns them.
 */
package `in`.smc.EmployeeConnect.DTO.Res.TicketVerification

/** Whether the holiday was deleted, and the server's word on it. */
class ResDeleteHoliday_EmpConnect {
    var isValid: Boolean = false
    var message: String? = null
}
