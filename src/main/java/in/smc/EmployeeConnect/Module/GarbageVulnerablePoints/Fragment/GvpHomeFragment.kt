/*
 * Shows a sub-service list for one service: onCreateView reads ServiceID from the arguments and
 * inflates the layout. onViewCreated then finds the views, gives the RecyclerView a vertical
 * linear layout, and opens the device Realm if none is set. It then passes serviceID and the list
 * to getSubServiceList. onCreateView has to run first, or the list would be requested with the
 * default ID of 0.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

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

class GvpHomeFragment : BaseFragment() {

    private lateinit var mRecyclerViewStaff: RecyclerView
    private lateinit var textTitle: TextView
    internal var serviceID: Int = 0
    /**
     * This is null until findViews opens it, and is reused on later view creations.
     */
    override var subServRealm: Realm? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        arguments?.let {
            // A missing ServiceID key leaves the ID at 0.
            serviceID = it.getInt("ServiceID", 0)
        }
        return inflater.inflate(R.layout.fragment_gcms_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)

    }

    private fun findViews(view: View) {
        mRecyclerViewStaff = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle = view.findViewById(`in`.smc.ec.R.id.text_title)
        mRecyclerViewStaff.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewStaff.setHasFixedSize(true)
        // The Realm is opened only when none is held yet, so a view rebuilt on the same fragment
        // keeps its first instance.
        if (subServRealm == null) {
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        }
        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
