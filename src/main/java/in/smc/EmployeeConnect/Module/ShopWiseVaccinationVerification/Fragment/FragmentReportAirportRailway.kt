/*
 * Shows the title from getParkNameFromUser and a list of members from
 * getVaccinatedMembers_AIRPORT_RAILWAY for the "PlaceType" argument. The two calls are enqueued
 * separately, so title and list fill in either order. While the view exists, the companion keeps
 * this fragment, so getInstance reaches it from outside.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Req.ShopWiseVaccinationVerification.ReqGetVaccinatedMembersAIRPORT
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** The vaccinated travellers surveyed at the airport or the railway station, as the argument "PlaceType" says. */
class FragmentReportAirportRailway : VaccineReportFragment() {
    private lateinit var title: TextView
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_documents_main, container, false)
        title = view.findViewById(R.id.text_title)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        setHasOptionsMenu(true)
        // Stored before load, so getInstance returns this fragment from view creation until it is
        // destroyed.
        instance = this
        load()
        return view
    }

    /**
     * Can run again after the view exists, replacing the title and the adapter with fresh results.
     */
    override fun load() {
        val services = vaccineServices(requireActivity())
        enqueue(services?.getParkNameFromUser(ObjBaseReq(AppSession.getUserId()))) { title.text = it.parkName }
        val request = ReqGetVaccinatedMembersAIRPORT(AppSession.getUserId()).apply { placeType = arguments?.getString("PlaceType") }
        // Each row reads "name (age), doseStatus"; a null data list shows an empty list.
        enqueue(services?.getVaccinatedMembers_AIRPORT_RAILWAY(request)) { response ->
            recyclerView.adapter = TextRowAdapter(response.data?.map { "${it.name} (${it.age}), ${it.doseStatus}" } ?: emptyList())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points here, so destroying an older fragment does not erase a
        // newer one's instance.
        if (instance === this) instance = null
    }

    companion object {
        private var instance: FragmentReportAirportRailway? = null

        @JvmStatic
        fun getInstance() = instance
    }
}
