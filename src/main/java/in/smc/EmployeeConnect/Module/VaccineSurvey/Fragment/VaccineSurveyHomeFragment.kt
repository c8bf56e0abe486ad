/*
 * Shows the vaccine survey home, building the whole view through the shared subServiceView helper,
 * with no state or handlers of its own.
 */
package `in`.smc.EmployeeConnect.Module.VaccineSurvey.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The vaccine survey service's home: its sub-services. */
class VaccineSurveyHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
