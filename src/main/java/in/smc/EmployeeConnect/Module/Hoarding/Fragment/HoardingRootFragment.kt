/*
 * A fragment whose whole screen is the view that the inherited subServiceView builds from the
 * given inflater and container; it keeps no state of its own.
 */
package `in`.smc.EmployeeConnect.Module.Hoarding.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The hoarding service's home: its sub-services. */
class HoardingRootFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
