package `in`.smc.EmployeeConnect.Module.Hoarding.Fragment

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
import `in`.smc.EmployeeConnect.DTO.Res.Hoarding.ResHoardingList
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** The hoardings on record, one row each. */
class HoardingListFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sub_services, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        post(WsConstants.GET_HOARDINGS, ObjBaseReq(AppSession.getUserId()), ResHoardingList::class.java,
            { it.isValid }, { it.statusDescription }) { response ->
            val rows = response.data?.map { "${it.hoardingNo}: ${it.location} (${it.size})" } ?: emptyList()
            recyclerView.adapter = TextRowAdapter(rows)
        }
        return view
    }
}
