/*
 * Shows the zones in one list and, when a zone is tapped, fetches the employee's Ganesh Mahotsav
 * applications in that zone into a second list. Both requests go through post with a check that
 * status equals STATUS_SUCCESS. Each tap builds a new adapter for the applications list, replacing
 * the rows of the previous zone.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData.RequestGetApplicationsList
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData.RequestGetZoneList
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData.ResponseGetApplicationsList
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData.ResponseGetZoneList
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** The zones; a tap on one lists the employee's Ganesh Mahotsav applications in that zone. */
class SwachhGaneshMahotsavApplicationsFragment : BaseFragment() {
    private lateinit var applications: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ganesh_applications, container, false)
        val zones = view.findViewById<RecyclerView>(R.id.recycler_zones)
        // Assigned before the zone request starts, because zone taps reach it through
        // loadApplications.
        applications = view.findViewById(R.id.recycler_applications)
        zones.layoutManager = LinearLayoutManager(requireActivity())
        applications.layoutManager = LinearLayoutManager(requireActivity())
        post(WsConstants.GET_ZONE_LIST, RequestGetZoneList(), ResponseGetZoneList::class.java,
            { it.status == STATUS_SUCCESS }, { null }) { response ->
            val list = response.data ?: emptyList()
            // A zone without SiteName shows as an empty row, and a zone without ZoneId requests
            // zone 0.
            zones.adapter = TextRowAdapter(list.map { it.SiteName ?: "" }) { position -> loadApplications(list[position].ZoneId ?: 0) }
        }
        return view
    }

    private fun loadApplications(zoneId: Int) {
        val request = RequestGetApplicationsList(AppSession.getUserId()).apply {
            // The user id goes in twice: as the constructor argument and, converted with toInt, as
            // EmployeeNo.
            EmployeeNo = AppSession.getUserId().toInt()
            ZoneId = zoneId
        }
        post(WsConstants.GET_GANESH_APPLICATIONS, request, ResponseGetApplicationsList::class.java,
            { it.status == STATUS_SUCCESS }, { null }) { response ->
            applications.adapter = TextRowAdapter(response.data?.map {
                "${it.RegistrationId}. ${it.ParticipantName}, ${it.ParticipantAddress} (${it.ApplicationDate})"
            } ?: emptyList())
        }
    }

    companion object {
        const val STATUS_SUCCESS = 1
    }
}
