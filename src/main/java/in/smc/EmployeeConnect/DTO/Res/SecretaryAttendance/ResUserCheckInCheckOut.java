/*
 * Carries the outcome of a check-in or check-out as a validity flag and a nested Data. The message
 * in Data starts as an empty string rather than null until it is assigned.
 */
package in.smc.EmployeeConnect.DTO.Res.SecretaryAttendance;

/** The answer to a check-in or check-out: messageType "0" is a refusal. */
public class ResUserCheckInCheckOut {
    private boolean isValid;
    private Data data;

    public boolean isValid() { return isValid; }
    public Data getData() { return data; }

    public static class Data {
        private String messageType;
        private String message = "";

        public String getMessageType() { return messageType; }
        public String getMessage() { return message; }
    }
}
