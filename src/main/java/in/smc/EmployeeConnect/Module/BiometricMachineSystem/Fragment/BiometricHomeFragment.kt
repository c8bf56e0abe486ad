/*
 * Adds no state or behaviour of its own: the whole view comes from BaseFragment's subServiceView.
 */
package `in`.smc.EmployeeConnect.Module.BiometricMachineSystem.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The biometric machine service's home: its sub-services. */
class BiometricHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
