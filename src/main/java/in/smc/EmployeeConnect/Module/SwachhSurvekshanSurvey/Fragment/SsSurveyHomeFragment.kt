/*
 * Shows the Swachh Survekshan survey home, building the whole view through the shared
 * subServiceView helper, with no state of its own.
 */
package `in`.smc.EmployeeConnect.Module.SwachhSurvekshanSurvey.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The Swachh Survekshan survey service's home: its sub-services. */
class SsSurveyHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
