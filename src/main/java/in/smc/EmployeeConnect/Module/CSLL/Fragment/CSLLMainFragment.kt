/*
 * Delegates its whole view to BaseFragment's subServiceView and adds no state or behaviour of its
 * own.
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The lease-line offices service's home: its sub-services. */
class CSLLMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
