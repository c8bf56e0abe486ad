/*
 * Pairs a status text with the employee data. Only AuthenticateDTO extends RealmObject, so only it
 * can be stored.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Auth

import io.realm.RealmObject

/** The answer to a sign-in. */
class ResAuthenticateDTO {
    var data: AuthenticateDTO? = null
    var statusDescription: String? = null
}

/** The signed-in employee, kept in `EmployeeConnect.realm`. */
open class AuthenticateDTO : RealmObject() {
    /**
     * False by default, so an employee whose flag is never set reads as not authenticated.
     */
    var isAuthenticated: Boolean = false
    var userNo: String = ""
    var userEscLevel: Int = 0
    var userName: String? = null
    var mobileNo: String? = null
    var accessToken: String? = null
    var userValidateStatus: String? = null
}
