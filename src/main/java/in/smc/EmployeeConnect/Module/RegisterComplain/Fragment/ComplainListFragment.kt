/*
 * Posts the user id and the "Status" argument to GET_COMPLAINT_LIST and shows the results with
 * ComplainListAdapter. A row tap shows the whole complaint in an alert; work taps are ignored.
 */
package `in`.smc.EmployeeConnect.Module.RegisterComplain.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.RegisterComplain.ReqComplainList
import `in`.smc.EmployeeConnect.DTO.Res.RegisterComplain.ComplainListRes
import `in`.smc.EmployeeConnect.Interface.OnRecyclerClick
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Adapter.ComplainListAdapter

/** The complaints the employee registered that are in the argument "Status"; a tap shows one whole. */
class ComplainListFragment : BaseFragment(), OnRecyclerClick {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { loadComplaints(it, arguments?.getString("Status") ?: "") }

    private fun loadComplaints(recyclerView: RecyclerView, status: String) = post(WsConstants.GET_COMPLAINT_LIST,
        ReqComplainList(AppSession.getUserId(), status), ComplainListRes::class.java, { it.isValid }, { it.statusDescription }) {
        // The adapter gets this fragment as its click handler and true as its last flag; a null
        // data list shows as empty.
        recyclerView.adapter = ComplainListAdapter(requireActivity(), it.data ?: ArrayList(), this, true)
    }

    override fun onRecycleViewClick(obj: Any) {
        // The cast requires the adapter to pass a ComplainListDTO.
        val complaint = obj as ComplainListRes.ComplainListDTO
        // Null fields show as "null" in the dialog.
        AppGlobal.displayAlertDialog(requireActivity(), "Complaint ${complaint.complaintNo}",
            "${complaint.category}\n${complaint.description}\n${complaint.citizenName}, ${complaint.contactNo}\n" +
                "Registered ${complaint.complaintDate}, ${complaint.status}")
    }

    /**
     * Empty because the complaint list has no work action.
     */
    override fun onWorkViewClick(outComeId: String, workId: String, workNo: String) {}
}
