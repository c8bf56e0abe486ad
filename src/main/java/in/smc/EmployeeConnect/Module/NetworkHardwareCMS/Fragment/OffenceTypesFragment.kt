/*
 * Shows two lists from one offence-types request: the offence types, and what their sub-types
 * apply to. Both recycler views get their layout managers before the request goes out, and both
 * adapters are set together when the response arrives.
 */
package `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.Module.ChallanSystem.DTO.Res.ResOffenceTypes
import `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Adapter.CSApplicableTypeAdapter
import `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Adapter.CSOffenceTypeAdapter
import `in`.smc.EmployeeConnect.R

/** The offence types, and what their sub-types apply to. */
class OffenceTypesFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_offence_types, container, false)
        // The destructuring follows the id order: the first view becomes types and the second
        // becomes applicable.
        val (types, applicable) = listOf(R.id.recycler_offence_types, R.id.recycler_applicable_on).map { id ->
            view.findViewById<RecyclerView>(id).also { it.layoutManager = LinearLayoutManager(requireActivity()) }
        }
        post(WsConstants.GET_OFFENCE_TYPES, ObjBaseReq(AppSession.getUserId()), ResOffenceTypes::class.java,
            { it.isValid }, { it.statusDescription }) {
            // Both lists come from the one response, so the two views always show the same fetch.
            types.adapter = CSOffenceTypeAdapter(requireActivity(), it.offenceTypes)
            applicable.adapter = CSApplicableTypeAdapter(requireActivity(), it.applicableOn)
        }
        return view
    }
}
