/*
 * Builds its whole view with BaseFragment's subServiceView.
 */
package `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The secretary attendance service's home: its sub-services. */
class SecretaryAttendanceHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
