/*
 * Keeps two integer settings beside a view built by BaseFragment's subServiceView. sourceType can
 * be written from anywhere, while countType can only be set through sharedInstance.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The complaint service's home when it opens on the pending complaints: its sub-services. */
class ComplaintCountFragment : BaseFragment() {
    /** Where the complaints come from. */
    var sourceType: Int = 0

    /** Which complaints are counted. */
    var countType: Int = 0
        private set

    /**
     * Sets countType on this same instance and returns it for chaining after the constructor; it
     * creates no new fragment despite its name.
     */
    fun sharedInstance(countType: Int): ComplaintCountFragment = apply { this.countType = countType }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
