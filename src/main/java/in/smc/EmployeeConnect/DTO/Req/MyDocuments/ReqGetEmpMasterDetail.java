/*
 * Same shape as the family-detail request, but without a site code.
 */
package in.smc.EmployeeConnect.DTO.Req.MyDocuments;

/** Asks for the employee's master details as a PDF file. */
public class ReqGetEmpMasterDetail {
    private long userId;
    /**
     * Null until setEmpNo is called.
     */
    private String empNo;

    public ReqGetEmpMasterDetail(long userId) {
        this.userId = userId;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }
}
