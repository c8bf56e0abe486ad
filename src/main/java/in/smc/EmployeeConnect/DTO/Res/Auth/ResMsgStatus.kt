/*
 * The nested message defaults to empty text, while data itself may be null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Auth

/** A server's message, as the answer to a password recovery. */
class ResMsgStatus {
    var data: MsgDTO? = null
    var statusDescription: String? = null

    class MsgDTO {
        var msg: String = ""
    }
}
