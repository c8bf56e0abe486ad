/*
 * Request body built with userId and then filled through setters; it offers no getters.
 */
package in.smc.EmployeeConnect.DTO.Req.MyDocuments;

/** Asks for the employee's family details as a PDF file. */
public class ReqGetEmpFamilyDetail {
    private long userId;
    private String empNo;
    /**
     * Stays 0 when setSiteCode is never called.
     */
    private int siteCode;

    public ReqGetEmpFamilyDetail(long userId) {
        this.userId = userId;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setSiteCode(int siteCode) {
        this.siteCode = siteCode;
    }
}
