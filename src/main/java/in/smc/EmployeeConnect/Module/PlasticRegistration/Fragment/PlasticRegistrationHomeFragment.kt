/*
 * Shows a list for the service ID received in its arguments. onCreateView reads that ID and
 * inflates the layout, and onViewCreated calls findViews. findViews sets up the RecyclerView,
 * opens the device Realm database if none is held yet, and passes the ID and list to
 * getSubServiceList from the base class.
 */
package `in`.smc.EmployeeConnect.Module.PlasticRegistration.Fragment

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

class PlasticRegistrationHomeFragment: BaseFragment()  {
    private lateinit var mRecyclerViewStaff: RecyclerView
    internal var serviceID: Int =0
    private lateinit var textTitle: TextView
    /**
     * Overrides the base class property; it stays null until findViews opens the database.
     */
    override var subServRealm: Realm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val b = arguments
        if (b != null) {
            // Stays 0 when the "ServiceID" key is missing from the arguments.
            serviceID = b.getInt("ServiceID", 0)
        }
        return inflater.inflate(R.layout.fragment_plastic_registration_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view:View){
        mRecyclerViewStaff=view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle=view.findViewById(`in`.smc.ec.R.id.text_title)
        mRecyclerViewStaff?.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewStaff?.setHasFixedSize(true)
        // The null check keeps an already-open Realm when the view is recreated, so the database
        // is opened at most once per fragment instance.
        if (subServRealm == null)
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        // Runs last, after the layout manager and Realm are ready.
        getSubServiceList(serviceID,mRecyclerViewStaff)
    }
}
