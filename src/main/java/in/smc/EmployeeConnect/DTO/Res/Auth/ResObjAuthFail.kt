/*
 * Holds only the server's message, which is null when none is set.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Auth

/** The answer to a request whose session the server no longer accepts. */
class ResObjAuthFail {
    var message: String? = null
}
