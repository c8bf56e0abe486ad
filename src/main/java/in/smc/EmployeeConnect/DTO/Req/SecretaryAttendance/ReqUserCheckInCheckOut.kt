/*
 * Both fields start as empty strings until the caller sets them.
 */
package `in`.smc.EmployeeConnect.DTO.Req.SecretaryAttendance

/** Checks in to or out of a meeting with the QR code scanned there. */
class ReqUserCheckInCheckOut {
    var meetingId: String = ""
    var QRCode: String = ""
}
