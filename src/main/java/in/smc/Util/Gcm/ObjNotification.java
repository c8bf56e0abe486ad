/*
 * A serializable bean of six notification fields, built with the empty constructor and setters, so
 * it can travel as an Intent extra; the tests pass an empty one as NotificationObject. equals
 * compares every field, letting two null strings match through Objects.equals. hashCode hashes the
 * same six fields, so equal objects hash alike.
 */
package in.smc.Util.Gcm;

import java.io.Serializable;
import java.util.Objects;

/** A notification sent to the employee. */
public class ObjNotification implements Serializable {
    private String title;
    private String shortDesc;
    private String longDesc;
    private String createdDate;
    private int mApplicationCode;
    private int appType;

    /**
     * Leaves every string null and both codes zero; two such empty objects are equal.
     */
    public ObjNotification() {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShortDesc() { return shortDesc; }
    public void setShortDesc(String shortDesc) { this.shortDesc = shortDesc; }
    public String getLongDesc() { return longDesc; }
    public void setLongDesc(String longDesc) { this.longDesc = longDesc; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public int getMApplicationCode() { return mApplicationCode; }
    public void setMApplicationCode(int mApplicationCode) { this.mApplicationCode = mApplicationCode; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and admits subclasses.
        if (!(o instanceof ObjNotification)) return false;
        ObjNotification that = (ObjNotification) o;
        return mApplicationCode == that.mApplicationCode && appType == that.appType && Objects.equals(title, that.title)
                && Objects.equals(shortDesc, that.shortDesc) && Objects.equals(longDesc, that.longDesc)
                && Objects.equals(createdDate, that.createdDate);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both int codes and accepts null strings.
        return Objects.hash(title, shortDesc, longDesc, createdDate, mApplicationCode, appType);
    }
}
