/*
 * Shows a vertical list for one service. onCreateView reads the service ID from the fragment
 * arguments, and onViewCreated then sets up the RecyclerView. The ID and the list are handed to
 * the inherited getSubServiceList, and the device Realm is opened first if none is set yet.
 */
package `in`.smc.EmployeeConnect.Module.ActivitySchedule.Fragement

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

class ScheduleFragment : BaseFragment() {

    override var subServRealm: Realm? = null
     internal lateinit var mRecyclerView: RecyclerView

    internal var serviceID = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // arguments!! throws if the fragment was created without a Bundle; a Bundle without
        // "ServiceID" gives 0.
        serviceID = arguments!!.getInt("ServiceID", 0)
        return inflater.inflate(R.layout.fragment_schedule_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View ) {
        mRecyclerView = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.setHasFixedSize(true)

        // An existing Realm is reused; "APPService.realm" is opened only when the field is still
        // null.
        if (subServRealm == null)
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        getSubServiceList(serviceID, mRecyclerView)
    }


}
