/*
 * Shows the works management home through the shared subServiceView helper, with no state or
 * handlers of its own.
 */
package `in`.smc.EmployeeConnect.Module.WMS.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The works management service's home: its sub-services. */
class WMSFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
