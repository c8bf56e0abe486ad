/*
 * Shows the water sample collection home, building the whole view through the shared
 * subServiceView helper, with no state of its own.
 */
package `in`.smc.EmployeeConnect.Module.WaterSampleCollection.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The water sample collection service's home: its sub-services. */
class WaterSampleFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
