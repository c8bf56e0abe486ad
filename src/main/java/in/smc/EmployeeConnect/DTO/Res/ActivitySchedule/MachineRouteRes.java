/*
 * Reply holding a validity flag, a status text and a list of routes, each route comparable by
 * value.
 */
package in.smc.EmployeeConnect.DTO.Res.ActivitySchedule;

import java.util.ArrayList;
import java.util.Objects;

/** A machine's routes, each scheduled or not. */
public class MachineRouteRes {
    private boolean isValid;
    private String statusDescription;
    private ArrayList<RouteDTO> routes;

    public boolean isValid() { return isValid; }
    public String getStatusDescription() { return statusDescription; }
    public ArrayList<RouteDTO> getRoutes() { return routes; }

    public static class RouteDTO {
        /**
         * routeId has no getter and matters only to equality and hashing.
         */
        private int routeId;
        private String routeName;
        private int isScheduled;

        public String getRouteName() { return routeName; }
        /** 1 when the machine is scheduled on this route. */
        public int getIsScheduled() { return isScheduled; }
        public void setScheduled(int isScheduled) { this.isScheduled = isScheduled; }

        /**
         * Two routes are equal only with the same id, name and isScheduled. A route that
         * setScheduled turns from 0 to 1 therefore no longer equals its old copy.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RouteDTO)) return false;
            RouteDTO that = (RouteDTO) o;
            return routeId == that.routeId && isScheduled == that.isScheduled && Objects.equals(routeName, that.routeName);
        }

        /**
         * Uses the same three fields as equals, so the two stay consistent.
         */
        @Override
        public int hashCode() { return Objects.hash(routeId, routeName, isScheduled); }
    }
}
