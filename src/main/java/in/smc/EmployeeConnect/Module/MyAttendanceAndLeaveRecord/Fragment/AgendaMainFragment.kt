/*
 * Its view is whatever the base fragment's subServiceView builds from the inflater and container,
 * here the agenda service's sub-services.
 */
package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.BaseFragment

/** The agenda service's home: its sub-services. */
class AgendaMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        subServiceView(inflater, container)
}
