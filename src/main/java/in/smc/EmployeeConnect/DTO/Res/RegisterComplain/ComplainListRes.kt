/*
 * Reply wrapping a nullable list of complaints.
 */
package `in`.smc.EmployeeConnect.DTO.Res.RegisterComplain

/** The complaints the employee registered, in one status. */
class ComplainListRes {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<ComplainListDTO>? = null

    /**
     * Data class: two complaints are equal only when all seven fields match, and every field
     * defaults to empty text.
     */
    data class ComplainListDTO(
        var complaintNo: String = "",
        var complaintDate: String = "",
        var category: String = "",
        var description: String = "",
        var citizenName: String = "",
        var contactNo: String = "",
        var status: String = "",
    )
}
