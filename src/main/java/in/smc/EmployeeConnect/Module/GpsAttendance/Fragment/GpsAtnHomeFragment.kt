/*
 * Shows the GPS attendance service's home screen, its whole view built by the inherited
 * subServiceView from the given inflater and container.
 */
package `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The GPS attendance service's home: its sub-services. */
class GpsAtnHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
