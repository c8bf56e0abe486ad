/*
 * Shows a service's sub-service list. The arguments supply the service ID and name, and the name
 * replaces the layout title when it is non-empty. The recycler view gets a linear layout manager
 * and is then handed, with the service ID, to the inherited getSubServiceList. The realm is opened
 * from the device database only if none is set yet.
 */
package `in`.smc.EmployeeConnect.Module.PTaxTenement.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.R

import io.realm.Realm

class PTaxTenementMainFragment : BaseFragment() {

    internal var serviceID: Int=0
    private lateinit var mRecyclerViewStaff: RecyclerView
    private lateinit var textTitle: TextView
    var serviceName: String? = ""
    override var subServRealm: Realm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        if (requireArguments() != null) {
            // Missing keys fall back to 0 and an empty name, and an empty name leaves the layout's
            // own title in place.
            serviceID = requireArguments().getInt("ServiceID", 0)
            serviceName = requireArguments().getString("ServiceName", "")
        }
        return inflater.inflate(R.layout.fragment_ptax_tenement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View) {
        mRecyclerViewStaff = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle = view.findViewById(`in`.smc.ec.R.id.text_title)

        if (serviceName != null && !serviceName!!.isEmpty()) {
            val view: View = requireView()
            val titleView = view.findViewById<TextView>(R.id.text_title)
            titleView.text = serviceName
        }

        mRecyclerViewStaff.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewStaff.setHasFixedSize(true)
        // A realm that is already set, for example from an earlier view creation, is reused rather
        // than opened again.
        if (subServRealm == null)
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")

        // Runs last, after the layout manager and realm are in place.
        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
