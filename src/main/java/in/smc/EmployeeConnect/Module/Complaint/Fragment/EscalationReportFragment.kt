/*
 * Keeps a notification and a user status that sharedInstance hands in, and builds its view with
 * BaseFragment's subServiceView. openReview forwards both values to ReviewEscalationActivity as
 * Intent extras, so sharedInstance must run before openReview for them to reach that screen.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ReviewEscalationActivity
import `in`.smc.Util.Gcm.ObjNotification

/** The escalation report's home: its sub-services, which open the review of the escalations. */
class EscalationReportFragment : BaseFragment() {
    /**
     * Starts as a freshly constructed ObjNotification, so openReview always has a non-null extra
     * even if sharedInstance was never called.
     */
    private var notification = ObjNotification()
    private var userStatus = 0

    /**
     * Changes and returns this same instance, so it chains right after construction.
     */
    fun sharedInstance(notification: ObjNotification, userStatus: Int): EscalationReportFragment = apply {
        this.notification = notification
        this.userStatus = userStatus
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)

    /** Opens the review of the escalated complaints, for the notification this report was opened from. */
    fun openReview() {
        // The keys NotificationObject and USER_STATUS are the names ReviewEscalationActivity must
        // use to read these values back.
        startActivity(Intent(requireActivity(), ReviewEscalationActivity::class.java)
            .putExtra("NotificationObject", notification).putExtra("USER_STATUS", userStatus))
    }
}
