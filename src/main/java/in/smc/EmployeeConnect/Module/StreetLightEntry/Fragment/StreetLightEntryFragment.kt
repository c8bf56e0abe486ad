/*
 * Loads the street-light areas for the user, lets the employee narrow them by typing, and records
 * an area once exactly one is left. The adapter exists only after the areas arrive, so typing
 * before then filters nothing. The Clear button empties the search box after a confirmation, and
 * the Select button checks what the adapter's list still holds.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry.Fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.StreetLightEntry.ResStreetLightAreas
import `in`.smc.EmployeeConnect.Module.StreetLightEntry.Adapter.StreetLightAreaNameAdapter
import `in`.smc.EmployeeConnect.R

/** The street-light entry: the areas, searched by name, of which one is chosen. */
class StreetLightEntryFragment : BaseFragment() {
    /**
     * Null until the area list arrives. The text watcher and select both reach it through safe
     * calls, so they do nothing harmful before then.
     */
    private var adapter: StreetLightAreaNameAdapter? = null

    /** The area chosen for the entry. */
    var selectedArea: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_street_light_entry, container, false)
        val search = view.findViewById<EditText>(R.id.edit_search)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireActivity())
        // The two lambdas given to post read isValid and statusDescription from the response. The
        // last block sets a new adapter over the areas, using an empty list when data is null.
        post(WsConstants.GET_STREET_LIGHT_AREAS, ObjBaseReq(AppSession.getUserId()), ResStreetLightAreas::class.java,
            { it.isValid }, { it.statusDescription }) {
            adapter = StreetLightAreaNameAdapter(requireActivity(), it.data ?: ArrayList())
            list.adapter = adapter
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Runs on every change to the box, including the empty text that the Clear dialog
                // sets.
                adapter?.filter(s.toString())
            }
        })
        view.findViewById<Button>(R.id.button_select).setOnClickListener { select() }
        view.findViewById<Button>(R.id.button_clear).setOnClickListener {
            AlertDialog.Builder(requireActivity()).setMessage("Clear the search?")
                .setPositiveButton("Yes") { _, _ -> search.setText("") }
                .setNegativeButton("No", ConfirmClearCancelListener).show()
        }
        return view
    }

    /** Chooses the area the search leaves, or asks for a narrower search. */
    private fun select() {
        // With no adapter yet, the list counts as empty.
        val areas = adapter?.list ?: emptyList()
        // singleOrNull gives an area only when the list holds exactly one. With three areas left
        // it gives null, the field is reset to null, and the dialog ends "(3 now)". With none
        // left, the count shown is 0.
        selectedArea = areas.singleOrNull()?.areaName
        AlertDialog.Builder(requireActivity())
            .setMessage(selectedArea?.let { "Area selected: $it" } ?: "Search until one area is left (${areas.size} now).")
            .setPositiveButton(android.R.string.ok, DismissDialogListener).show()
    }
}
