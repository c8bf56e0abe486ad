/*
 * Builds a single-list screen for one service. onCreateView stores the ServiceID argument and
 * inflates the layout, and onViewCreated binds the views and sets up the list. It then obtains the
 * Realm named "APPService.realm" from AppSession, reusing one already held, and hands the ID and
 * list to the inherited getSubServiceList.
 */
package `in`.smc.EmployeeConnect.Module.TreePlantation.Fragment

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

class TreePlantationHomeFragment : BaseFragment(){

    override var subServRealm: Realm? = null
    internal var serviceID: Int = 0
    private lateinit var textTitle: TextView
    private lateinit var mRecyclerViewStaff: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        if (arguments != null) {
            // getInt falls back to 0 when the key is absent, and serviceID also keeps its initial
            // 0 when there are no arguments at all.
            serviceID = arguments!!.getInt("ServiceID", 0)
        }

        return inflater.inflate(R.layout.fragment_tree_plantation_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View) {
        mRecyclerViewStaff = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle = view.findViewById(`in`.smc.ec.R.id.text_title)

        mRecyclerViewStaff!!.layoutManager= LinearLayoutManager(activity)
        // The layout manager must be set before getSubServiceList runs below, or the RecyclerView
        // has nothing to lay out its rows with.
        mRecyclerViewStaff!!.setHasFixedSize(true)

        if(subServRealm==null){
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        }

        getSubServiceList(serviceID,mRecyclerViewStaff!!)
    }
}
