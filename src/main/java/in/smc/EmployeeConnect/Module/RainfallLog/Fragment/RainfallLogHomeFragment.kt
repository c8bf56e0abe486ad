/*
 * Posts the user id to GET_RAINFALL_LOGS and shows the entries with RainfallLogAdapter.
 */
package `in`.smc.EmployeeConnect.Module.RainfallLog.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.RainfallLog.ResRainfallLogs
import `in`.smc.EmployeeConnect.Module.RainfallLog.Adapter.RainfallLogAdapter

/** The rainfall log, each entry shareable. */
class RainfallLogHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            post(WsConstants.GET_RAINFALL_LOGS, ObjBaseReq(AppSession.getUserId()), ResRainfallLogs::class.java,
                { it.isValid }, { it.statusDescription }) {
                // The fragment itself is handed to the adapter, and a null data list shows as
                // empty.
                recyclerView.adapter = RainfallLogAdapter(requireActivity(), this, it.data ?: ArrayList())
            }
        }
}
