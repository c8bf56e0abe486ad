/*
 * Shows one office that must be assigned to the office field before the view is created. It then
 * fetches the lease-line master lists and binds the bandwidths, CPEs and connectivities to three
 * vertical lists. The title is written at once, while the lists fill only when the masters
 * response arrives.
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.CSLL.LLOfficeData
import `in`.smc.EmployeeConnect.DTO.Res.CSLL.ResLeaseLine
import `in`.smc.EmployeeConnect.Module.CSLL.Adapter.LLBandwidthMasterAdapter
import `in`.smc.EmployeeConnect.Module.CSLL.Adapter.LLCPEMasterAdapter
import `in`.smc.EmployeeConnect.Module.CSLL.Adapter.LLConnectivityMasterAdapter
import `in`.smc.EmployeeConnect.R

/** A lease-line office, with the bandwidths, equipment and connectivity its line can have. */
class LeaseLineOfficeFragment : BaseFragment() {
    /**
     * Assigned by the caller before display; it stays null if never set, which the title line
     * tolerates.
     */
    var office: LLOfficeData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_lease_line_office, container, false)
        // The ?. calls make a missing office print null in each slot, e.g. "null null, circuit
        // null", instead of throwing.
        view.findViewById<TextView>(R.id.text_title).text = "${office?.officeId} ${office?.officeName}, circuit ${office?.cktId}"
        // Destructuring follows the id order, so this list must stay in the order bandwidths,
        // cpes, connectivities. Each view gets a LinearLayoutManager before any adapter is set.
        val (bandwidths, cpes, connectivities) = listOf(R.id.recycler_bandwidths, R.id.recycler_cpes, R.id.recycler_connectivities)
            .map { id -> view.findViewById<RecyclerView>(id).also { it.layoutManager = LinearLayoutManager(requireActivity()) } }
        // The request carries only the user id, not the office, so the same master lists are
        // fetched for every office.
        post(WsConstants.GET_LL_MASTERS, ObjBaseReq(AppSession.getUserId()), ResLeaseLine::class.java,
            { it.isValid }, { it.statusDescription }) {
            // requireActivity is read when the response is handled and shared by the three
            // adapters.
            val activity = requireActivity()
            bandwidths.adapter = LLBandwidthMasterAdapter(activity, it.bandwidths)
            cpes.adapter = LLCPEMasterAdapter(activity, it.cpes)
            connectivities.adapter = LLConnectivityMasterAdapter(activity, it.connectivities)
        }
        return view
    }
}
