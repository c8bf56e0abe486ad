/*
 * Fetches the employee's work detail and shows its staff in the RecyclerView that listView
 * supplies. The staff list, the responsible employee number and the assigned numbers all go to
 * AssignedStaffListAdapter, which decides what is ticked. Nothing is shown until post's success
 * block runs.
 */
package `in`.smc.EmployeeConnect.Module.WMS.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.WMS.ResWorkDetail
import `in`.smc.EmployeeConnect.Module.WMS.Adapter.AssignedStaffListAdapter

/** The employee's work: its staff, with the employee responsible and those assigned ticked. */
class MyWorkDetailFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            post(WsConstants.GET_WORK_DETAIL, ObjBaseReq(AppSession.getUserId()), ResWorkDetail::class.java,
                { it.isValid }, { it.statusDescription }) {
                recyclerView.adapter = AssignedStaffListAdapter(requireActivity(), it.staff, it.responsibleEmpNo, it.assignedEmpNos)
            }
        }
}
