/*
 * Shows the sub-services of one service in a vertical list. onCreateView reads the ServiceID
 * argument, which is 0 if absent, and inflates the layout. onViewCreated then binds the views,
 * sets up the list, opens the device Realm if needed and passes the ID and list to the inherited
 * getSubServiceList.
 */
package `in`.smc.EmployeeConnect.Module.MyDocuments.Fragment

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

class MyDocumentsMainFragment : BaseFragment() {
    companion object {}

    lateinit var mRecyclerViewStaff: RecyclerView
    internal var serviceID = 0
    lateinit var textTitle: TextView
    override var subServRealm: Realm? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        if (arguments != null) {
            serviceID = arguments!!.getInt("ServiceID", 0)
        }
        return inflater.inflate(R.layout.fragment_my_documents_main, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    fun findViews(view: View) {
        mRecyclerViewStaff = view.findViewById(R.id.recyclerView)
        textTitle = view.findViewById(R.id.text_title)
        // activity!! throws if the fragment is not attached at this point.
        mRecyclerViewStaff.layoutManager = LinearLayoutManager(activity!!)
        mRecyclerViewStaff.setHasFixedSize(true)

        // Opened only when null, so an existing Realm instance is reused rather than replaced.
        if (subServRealm == null) subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
