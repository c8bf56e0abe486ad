/*
 * Shows the garden inventory service's home screen, its whole view built by the inherited
 * subServiceView from the given inflater and container.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The garden inventory service's home: its sub-services. */
class GardenInventoryHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
