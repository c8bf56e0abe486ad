/*
 * Only userId is fixed; the ids, caption and department start null until the caller sets them.
 */
package `in`.smc.EmployeeConnect.DTO.Req.pms

/** Names a work, one of its site visits and that visit's gallery. */
class ReqWorkSites(val userId: Long) {
    var siteVisitId: String? = null
    var visitGalleryId: String? = null
    var workId: String? = null
    var caption: String? = null
    var departmentId: Int? = null
}
