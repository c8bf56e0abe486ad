/*
 * Shows the sub-service list for one service. It reads the service ID from its arguments and
 * inflates the list layout. Once the view exists, it sets up a vertical RecyclerView and hands it,
 * with the ID, to the inherited getSubServiceList. The APPService.realm database is opened into
 * subServRealm only when none is set, so an instance that is already assigned is reused.
 */
package `in`.smc.EmployeeConnect.Module.ManageLeave.Fragment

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

class ManageLeaveHomeFragment : BaseFragment() {

    private lateinit var textTitle: TextView
    private lateinit var mRecyclerViewStaff: RecyclerView
    internal var serviceID: Int = 0
    override var subServRealm: Realm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true)
        val extra = arguments
        if (extra != null) {
            // A missing key yields 0, and with no arguments at all serviceID keeps its initial 0.
            serviceID = extra.getInt("ServiceID", 0)
        }
        return inflater.inflate(R.layout.fragment_manage_leave_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View) {
        mRecyclerViewStaff = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle = view.findViewById(`in`.smc.ec.R.id.text_title)

        mRecyclerViewStaff.layoutManager = LinearLayoutManager(activity)
        // Declares that item changes never resize the RecyclerView itself, which lets it skip
        // relayout on adapter updates.
        mRecyclerViewStaff.setHasFixedSize(true)

        if (subServRealm == null) {
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        }

        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
