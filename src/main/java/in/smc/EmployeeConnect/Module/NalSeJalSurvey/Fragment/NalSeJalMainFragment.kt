/*
 * Its view is whatever the base fragment's subServiceView builds from the inflater and container,
 * here the water connection survey service's sub-services.
 */
package `in`.smc.EmployeeConnect.Module.NalSeJalSurvey.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The water connection survey service's home: its sub-services. */
class NalSeJalMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
