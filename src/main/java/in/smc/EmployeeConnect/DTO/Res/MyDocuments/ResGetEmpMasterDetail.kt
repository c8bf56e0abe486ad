/*
 * Same shape as the family reply; the PDF bytes sit in EmpMasterData when status is 0.
 */
package `in`.smc.EmployeeConnect.DTO.Res.MyDocuments

/** The employee's master details: status 0 with the PDF file's bytes, or a message. */
class ResGetEmpMasterDetail {
    val data: Data? = null

    class Data {
        val status: Int = 0
        val EmpMasterData: ByteArray? = null
        val statusMessage: String? = null
    }
}
