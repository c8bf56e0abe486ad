/*
 * Reply whose nullable list holds wards, each described only by its name.
 */
package `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints

/** The election wards. */
class ElectionWardRes {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<ElectionWardDTO>? = null

    class ElectionWardDTO {
        var electionWardName: String? = null
    }
}
