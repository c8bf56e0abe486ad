/*
 * Lists the inlet chambers fetched for the signed-in user and narrows the list as the search field
 * changes. The request is sent each time the view is created. The adapter is built and the search
 * watcher attached only when the response arrives, so text typed before then filters nothing.
 */
package `in`.smc.EmployeeConnect.Module.InletChamber.Fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.inlet.ResInletDTO
import `in`.smc.EmployeeConnect.Module.InletChamber.Adapter.InletListAdapter
import `in`.smc.EmployeeConnect.R

/** The inlet chambers, filtered by what is typed in the search field. */
class InletChamberRoot : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_inlet_chamber, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        post(WsConstants.GET_INLETS, ObjBaseReq(AppSession.getUserId()), ResInletDTO::class.java,
            { it.isValid }, { it.statusDescription }) { response ->
            val adapter = InletListAdapter(requireActivity(), response.data ?: ArrayList())
            recyclerView.adapter = adapter
            // The watcher is attached inside the response block because it needs this adapter.
            // After every change the whole current text goes to filter, so clearing the field
            // passes an empty string.
            view.findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) = adapter.filter(s.toString())
            })
        }
        return view
    }
}
