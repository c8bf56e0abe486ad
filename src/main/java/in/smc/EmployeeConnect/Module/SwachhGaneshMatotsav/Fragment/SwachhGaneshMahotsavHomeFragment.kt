/*
 * Shows the Swachh Ganesh Mahotsav home, building the whole view through the shared subServiceView
 * helper; the fragment adds no state or handlers.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The Swachh Ganesh Mahotsav service's home: its sub-services. */
class SwachhGaneshMahotsavHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
