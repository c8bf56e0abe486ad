/*
 * Reply whose agenda list starts null; each item keeps the committee, time and subject as text.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Agenda

/** The agenda items of the employee's meetings. */
class ResAgenda {
    var agendaList: ArrayList<Data>? = null

    class Data {
        var committeeName: String? = null
        var meetingDateTime: String? = null
        var subject: String? = null
    }
}
