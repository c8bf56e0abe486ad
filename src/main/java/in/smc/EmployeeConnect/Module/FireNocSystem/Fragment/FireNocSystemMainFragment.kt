/*
 * Builds the fire NOC home screen from two vertical lists: the sub-services of the ServiceID
 * argument and the applications on hand for the signed-in user. Tapping an application hands it to
 * FireNocAllSectionActivity through its setDataModel and then starts that activity with the
 * service name as an extra.
 */
package `in`.smc.EmployeeConnect.Module.FireNocSystem.Fragment

import android.content.Intent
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
import `in`.smc.EmployeeConnect.DTO.Res.FireNocSystem.ResOnHandApplications
import `in`.smc.EmployeeConnect.Module.FireNocSystem.Activity.FireNocAllSectionActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** The fire NOC service's home: its sub-services and the applications on hand; a tap starts the site visit. */
class FireNocSystemMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fire_noc_main, container, false)
        // The destructured order follows the id list, so the first view holds the sub-services and
        // the second the applications; both get a vertical LinearLayoutManager.
        val (subServices, applications) = listOf(R.id.recyclerView, R.id.recycler_applications).map { id ->
            view.findViewById<RecyclerView>(id).also { it.layoutManager = LinearLayoutManager(requireActivity()) }
        }
        // A missing ServiceID argument, or no arguments at all, falls back to 0.
        getSubServiceList(arguments?.getInt("ServiceID", 0) ?: 0, subServices)
        post(WsConstants.GET_ON_HAND_APPLICATIONS, ObjBaseReq(AppSession.getUserId()), ResOnHandApplications::class.java,
            { it.isValid }, { it.statusDescription }) { response ->
            val onHand = response.data ?: ArrayList()
            // The tapped position maps straight back into onHand, because the labels are built
            // from that same list in the same order.
            applications.adapter = TextRowAdapter(onHand.map { "${it.applicationNo} - ${it.buildingName}, ${it.applicantName}" }) {
                FireNocAllSectionActivity.setDataModel(onHand[it])
                startActivity(Intent(requireActivity(), FireNocAllSectionActivity::class.java)
                    .putExtra("ServiceName", arguments?.getString("ServiceName")))
            }
        }
        return view
    }
}
