/*
 * Fragment screen that lists the sub-services of one service in a vertical RecyclerView.
 * onCreateView reads the ServiceID argument, which is 0 when absent. onViewCreated then sets up
 * the list and opens the device Realm if none is set yet. Both the ID and the RecyclerView are
 * then handed to getSubServiceList to fill it.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.R

import io.realm.Realm

class StreetLightEntryMainFragment : BaseFragment() {

    private lateinit var mRecyclerViewStaff: androidx.recyclerview.widget.RecyclerView
    override var subServRealm: Realm? = null
    internal var serviceID: Int = 0

    private lateinit var textTitle : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        if (arguments != null) {
            serviceID = arguments!!.getInt("ServiceID", 0)
        }
        return inflater.inflate(R.layout.fragment_street_light_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View) {
        // View ids come from the in.smc.ec R class, while the layout is inflated from this
        // module's R.
        mRecyclerViewStaff = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle = view.findViewById(`in`.smc.ec.R.id.text_title)
        mRecyclerViewStaff.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewStaff.setHasFixedSize(true)

        // APPService.realm is opened only when no Realm is assigned yet, so an existing one is
        // reused.
        if (subServRealm == null)
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")

        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
