/*
 * All three filters are strings that start empty, including the user id.
 */
package `in`.smc.EmployeeConnect.DTO.Req.SecretaryAttendance

/** Asks for the general meetings. */
class ReqUserMeetingList {
    var flag: String = ""
    var userID: String = ""
    var committeeId: String = ""
}
