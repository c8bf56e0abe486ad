/*
 * Searches shops by the typed text and lists each with its count of vaccinated members; a tapped
 * shop's members open as a search result. load reads the search box, so it runs only from the
 * Search button or from the refresh item of VaccineReportFragment, never by itself when the view
 * opens. Like FragmentShopsList, the companion keeps the live fragment for getInstance.
 */
package `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.DTO.Req.ShopWiseVaccinationVerification.ReqGetVaccinatedMembersAIRPORT
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.VaccineReportFragment
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.openShopMembers
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.vaccineServices
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** Finds shops by Gumasta number or name; a tap lists the shop's vaccinated members. */
class FragmentGhumastaFinderREPORT : VaccineReportFragment() {
    private lateinit var search: EditText
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_list, container, false)
        search = view.findViewById(R.id.edit_search)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        view.findViewById<Button>(R.id.button_search).setOnClickListener { load() }
        // Without this, onCreateOptionsMenu would not run and the refresh item of
        // VaccineReportFragment would not appear.
        setHasOptionsMenu(true)
        instance = this
        return view
    }

    override fun load() {
        // searchText is copied from the box at call time, so a refresh repeats whatever the box
        // holds now.
        val request = ReqGetVaccinatedMembersAIRPORT(AppSession.getUserId()).apply { searchText = search.text.toString() }
        enqueue(vaccineServices(requireActivity())?.getShops_SEARCH(request)) { response ->
            val shops = response.data ?: ArrayList()
            recyclerView.adapter = TextRowAdapter(shops.map {
                "${it.ghumastaNo} - ${it.shopName}, ${it.address} (${it.vaccinatedMembers}/${it.totalMembers} vaccinated)"
            }) { openShopMembers(null, shops[it]) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the registration only if it still points at this fragment.
        if (instance === this) instance = null
    }

    companion object {
        private var instance: FragmentGhumastaFinderREPORT? = null

        @JvmStatic
        fun getInstance() = instance
    }
}
