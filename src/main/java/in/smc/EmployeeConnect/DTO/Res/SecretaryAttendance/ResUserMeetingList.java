/*
 * Wraps the meeting list with a validity flag; the list has no default, so getMeetingList returns
 * null until it is set.
 */
package in.smc.EmployeeConnect.DTO.Res.SecretaryAttendance;

import java.util.ArrayList;

/** The general meetings. */
public class ResUserMeetingList {
    private boolean isValid;
    private ArrayList<GeneralMeetingDTO> meetingList;

    public boolean isValid() { return isValid; }
    public ArrayList<GeneralMeetingDTO> getMeetingList() { return meetingList; }
}
