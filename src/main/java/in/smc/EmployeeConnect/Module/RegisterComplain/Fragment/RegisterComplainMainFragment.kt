/*
 * Builds its whole view with BaseFragment's subServiceView.
 */
package `in`.smc.EmployeeConnect.Module.RegisterComplain.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The register complaint service's home: its sub-services. */
class RegisterComplainMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
