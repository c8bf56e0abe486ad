/*
 * Holds the validity flag, message and nullable holiday list; each holiday has an integer id
 * defaulting to 0 and nullable date and name strings.
 */
package `in`.smc.EmployeeConnect.DTO.Res.TicketVerification

/** The holidays of the ticketed places. */
class ResGetHolidayList_EmpConnect {
    var isValid: Boolean = false
    var message: String? = null
    var data: ArrayList<Holiday>? = null

    class Holiday {
        var holidayId: Int = 0
        var holidayDate: String? = null
        var holidayName: String? = null
    }
}
