/*
 * Shows the vaccine registration home, building the whole view through the shared subServiceView
 * helper, with no state of its own.
 */
package `in`.smc.EmployeeConnect.Module.VaccineRegistration.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The vaccine registration service's home: its sub-services. */
class VaccineRegistrationHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
