/*
 * Shows the sub-services of one service in a vertical RecyclerView. onCreateView takes the
 * ServiceID from the arguments and inflates the layout. onViewCreated then wires the list, opens
 * the Realm if none is set, and passes the id and list to getSubServiceList.
 */
package `in`.smc.EmployeeConnect.Module.D2DPoi.Fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.R
import io.realm.Realm

class D2DPoiFragment:BaseFragment() {

    internal lateinit var mRecyclerView: RecyclerView
    internal var serviceID:Int=0

    override var subServRealm: Realm? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true)

        arguments?.let {

            // With no ServiceID argument, serviceID stays 0 and that value is passed on.
            this.serviceID = it.getInt("ServiceID", 0)
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_d2dpoi, container, false)
    }
    override fun onViewCreated(view:View,savedInstanceState:Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        findViews(view)

    }

    private fun findViews(view:View) {

        mRecyclerView = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Declares that the RecyclerView's own size does not depend on its contents.
        mRecyclerView.setHasFixedSize(true)

        // The Realm is opened only when none is held, so a recreated view reuses the existing
        // instance.
        if(subServRealm == null){
            this.subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        }

        // This runs last, after the layout manager and Realm are ready.
        getSubServiceList(serviceID,mRecyclerView)
    }

}
