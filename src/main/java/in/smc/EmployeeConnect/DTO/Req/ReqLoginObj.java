/*
 * Java bean whose userId comes only from the constructor. The employee number, password and date
 * of birth are set afterwards and start null.
 */
package in.smc.EmployeeConnect.DTO.Req;

/** An employee's request to sign in, sign out or recover the password. */
public class ReqLoginObj {
    private long userId;
    private String employeeNo;
    private String password;
    private String dob;

    public ReqLoginObj(long userId) {
        this.userId = userId;
    }

    public long getUserId() { return userId; }
    public String getEmployeeNo() { return employeeNo; }
    public void setEmployeeNo(String employeeNo) { this.employeeNo = employeeNo; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    /** The date of birth, yyyy-MM-dd. */
    public String getDob() { return dob; }
    /**
     * Stores the text as given; nothing here checks it against the yyyy-MM-dd form.
     */
    public void setDob(String dob) { this.dob = dob; }
}
