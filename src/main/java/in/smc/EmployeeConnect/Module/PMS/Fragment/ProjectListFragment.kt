/*
 * Lists the projects of the department in its arguments through DashboardProjectAdapter, with this
 * fragment as the click handler. A row tap or a work tap shows an alert with that item's details.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.pms.ReqWorkSites
import `in`.smc.EmployeeConnect.DTO.Res.pms.ResDashboardProjectDTO
import `in`.smc.EmployeeConnect.Interface.OnRecyclerClick
import `in`.smc.EmployeeConnect.Module.PMS.Adapter.DashboardProjectAdapter

/** The projects of the department in the argument "DepartmentID". */
class ProjectListFragment : BaseFragment(), OnRecyclerClick {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            val request = ReqWorkSites(AppSession.getUserId()).apply { departmentId = arguments?.getInt("DepartmentID") }
            post(WsConstants.GET_PMS_PROJECTS, request, ResDashboardProjectDTO::class.java, { it.isValid }, { it.statusDescription }) {
                // The adapter also gets the response's addSiteVisit value; a null data list shows
                // as empty.
                recyclerView.adapter = DashboardProjectAdapter(requireActivity(), it.data ?: ArrayList(), this, it.addSiteVisit)
            }
        }

    override fun onRecycleViewClick(obj: Any) {
        // The cast requires the adapter to pass a ResDashboardProject; any other type throws
        // ClassCastException.
        val project = obj as ResDashboardProjectDTO.ResDashboardProject
        // A null work name leaves the dialog title empty; the message lists the work number, start
        // date and due date.
        AppGlobal.displayAlertDialog(requireActivity(), project.nameofWork ?: "",
            "Work No. : ${project.workNo}\nStarted : ${project.workStartDate}\nDue : ${project.expectedCompletionDate}")
    }

    override fun onWorkViewClick(outComeId: String, workId: String, workNo: String) {
        // Only shows the three values the adapter passes.
        AppGlobal.displayAlertDialog(requireActivity(), "Work No. : $workNo", "Work $workId, outcome $outComeId")
    }
}
