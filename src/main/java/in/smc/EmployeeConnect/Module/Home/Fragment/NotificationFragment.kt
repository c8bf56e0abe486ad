package `in`.smc.EmployeeConnect.Module.Home.Fragment

import `in`.smc.Base.BaseFragment
import `in`.smc.Util.RecycleViewClickListener

/** The employee's notifications. */
class NotificationFragment : BaseFragment(), RecycleViewClickListener {
    override fun onrecycleClick(pos: Int) {}
}
