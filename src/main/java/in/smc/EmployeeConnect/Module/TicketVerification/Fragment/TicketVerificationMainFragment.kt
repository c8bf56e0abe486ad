/*
 * A fragment that keeps no state of its own and shows only the view that the inherited
 * subServiceView builds from the given inflater and container.
 */
package `in`.smc.EmployeeConnect.Module.TicketVerification.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The ticket verification service's home: its sub-services. */
class TicketVerificationMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
