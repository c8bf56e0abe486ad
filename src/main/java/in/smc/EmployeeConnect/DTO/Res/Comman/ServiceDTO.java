/*
 * Realm model of a service with version fields and a list of child services of the same type; it
 * exposes getters only.
 */
package in.smc.EmployeeConnect.DTO.Res.Comman;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A service the employee may use, with its sub-services, kept in `APPService.realm`. */
public class ServiceDTO extends RealmObject {
    /**
     * Primary key, so one Realm holds at most one service per ServiceID.
     */
    @PrimaryKey
    private int ServiceID;
    private String serviceName;
    private int appVersion;
    private int forceUpdate;
    private String versionDesc;
    private int gpsAccuracy;
    /**
     * Holds ServiceDTO itself, so services can nest to any depth.
     */
    private RealmList<ServiceDTO> subServices = new RealmList<>();

    public int getServiceID() { return ServiceID; }
    public String getServiceName() { return serviceName; }
    public int getAppVersion() { return appVersion; }
    public int getForceUpdate() { return forceUpdate; }
    public String getVersionDesc() { return versionDesc; }
    public int getGpsAccuracy() { return gpsAccuracy; }
    public RealmList<ServiceDTO> getSubServices() { return subServices; }
}
