package `in`.smc.EmployeeConnect.DTO.Res.FireNocSystem

/** A fire NOC application in the officer's hands, waiting for its site visit. */
class OnHandApplicationListDTO {
    var applicationNo: String? = null
    var applicantName: String? = null
    var buildingName: String? = null
    var address: String? = null
    var applicationDate: String? = null
}
