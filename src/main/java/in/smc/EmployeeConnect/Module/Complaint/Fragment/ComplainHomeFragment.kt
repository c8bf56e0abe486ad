/*
 * Has no state or behaviour of its own; the view comes entirely from BaseFragment's
 * subServiceView.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The complaint service's home: its sub-services. */
class ComplainHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
