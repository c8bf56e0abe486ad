/*
 * Holds the validity flag, status and a nullable list of site visits. Every field of a visit, ids
 * and date included, is a nullable string.
 */
package `in`.smc.EmployeeConnect.DTO.Res.pms

/** The site visits of a work, each with its photo's caption. */
class ResSiteGallery {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<SiteVisit>? = null

    class SiteVisit {
        var siteVisitId: String? = null
        var visitGalleryId: String? = null
        var caption: String? = null
        var visitBy: String? = null
        var visitDate: String? = null
    }
}
