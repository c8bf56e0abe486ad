/*
 * Nests the single photo string inside a Data object; both the Data and the photo may be null.
 */
package `in`.smc.EmployeeConnect.DTO.Res.pms

/** The photo of a site visit, as Base64. */
class ResImageDTO {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: Data? = null

    class Data {
        var photo: String? = null
    }
}
