/*
 * Builds its screen from BaseFragment's list layout and posts the signed-in user's id to the
 * machine-routes service. The validity test and the status text are passed to post as lambdas. The
 * trailing block receives the parsed MachineRouteRes and fills the list.
 */
package `in`.smc.EmployeeConnect.Module.ActivitySchedule.Fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.ActivitySchedule.MachineRouteRes
import `in`.smc.EmployeeConnect.Module.ActivitySchedule.Adapter.MachineRoutesAdapter

/** The routes of the employee's machine, each ticked when the machine is scheduled on it. */
class MachineRoutesFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            post(WsConstants.GET_MACHINE_ROUTES, ObjBaseReq(AppSession.getUserId()), MachineRouteRes::class.java,
                { it.isValid }, { it.statusDescription }) {
                // A null routes list becomes an empty ArrayList, so the adapter always gets a list
                // and shows no rows rather than failing.
                recyclerView.adapter = MachineRoutesAdapter(requireActivity(), it.routes ?: ArrayList())
            }
        }
}
