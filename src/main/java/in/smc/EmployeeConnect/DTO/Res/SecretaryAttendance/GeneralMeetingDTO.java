/*
 * Holds one meeting compared by value. Two instances are equal exactly when the id, the committee
 * description and the date-time string all match, and hashCode uses the same three fields. That
 * lets meetings be deduplicated in sets or used as map keys. Only getters are exposed.
 */
package in.smc.EmployeeConnect.DTO.Res.SecretaryAttendance;

import java.util.Objects;

/** A general meeting of a committee. */
public class GeneralMeetingDTO {
    private int meetingId;
    private String committeeDescription;
    private String meetingDateTime;

    public int getMeetingId() { return meetingId; }
    public String getCommitteeDescription() { return committeeDescription; }
    public String getMeetingDateTime() { return meetingDateTime; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeneralMeetingDTO)) return false;
        GeneralMeetingDTO that = (GeneralMeetingDTO) o;
        // Objects.equals treats two null descriptions or two null date-times as equal, so meetings
        // missing those fields are told apart by the remaining fields.
        return meetingId == that.meetingId && Objects.equals(committeeDescription, that.committeeDescription)
                && Objects.equals(meetingDateTime, that.meetingDateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(meetingId, committeeDescription, meetingDateTime);
    }
}
