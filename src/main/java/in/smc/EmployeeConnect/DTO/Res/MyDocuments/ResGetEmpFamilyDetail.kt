/*
 * The fields are vals set to null or 0, so only a reflective deserializer can fill them.
 */
package `in`.smc.EmployeeConnect.DTO.Res.MyDocuments

/** The employee's family details: status 0 with the PDF file's bytes, or a message. */
class ResGetEmpFamilyDetail {
    val data: Data? = null

    class Data {
        val status: Int = 0
        val EmpFamilyData: ByteArray? = null
        val statusMessage: String? = null
    }
}
