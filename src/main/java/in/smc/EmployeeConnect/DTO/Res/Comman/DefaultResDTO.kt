/*
 * isValid defaults to false, so a reply that never sets it reads as failed.
 */
package `in`.smc.EmployeeConnect.DTO.Res.Comman

/** A plain answer: whether the request was carried out, and the server's word on it. */
class DefaultResDTO {
    var isValid: Boolean = false
    var statusDescription: String? = null
}
