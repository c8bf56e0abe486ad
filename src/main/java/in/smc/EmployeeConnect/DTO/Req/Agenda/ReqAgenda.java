/*
 * Request body holding only the employee number, with a setter but no getter.
 */
package in.smc.EmployeeConnect.DTO.Req.Agenda;

/** Asks for the agenda of the employee's meetings. */
public class ReqAgenda {
    private long employeeNo;

    public void setEmployeeNo(long employeeNo) {
        this.employeeNo = employeeNo;
    }
}
