/*
 * Shows a titled list for one service. onCreateView copies the ServiceID and ServiceName arguments
 * into fields and inflates the layout. onViewCreated then wires the RecyclerView and passes the id
 * and the list to getSubServiceList from BaseFragment. The fields must be read before findViews
 * runs, since it sets the title from serviceName and loads by serviceID.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment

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

class VaccineCertificateShopEastablishmentMainFragment : BaseFragment() {
    private lateinit var textTitle: TextView
    private lateinit var mRecyclerViewStaff: RecyclerView
    internal var serviceID: Int = 0
    internal var serviceName: String = ""
    override var subServRealm: Realm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // Without arguments serviceID stays 0 and serviceName stays empty; the same defaults cover
        // a missing key.
        if (arguments != null) {
            serviceID = requireArguments().getInt("ServiceID", 0)
            serviceName = requireArguments().getString("ServiceName", "")
        }
        return inflater.inflate(R.layout.fragment_vaccine_certificate_shop_eastblishment_main_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View) {
        mRecyclerViewStaff = view.findViewById(R.id.recyclerView)
        textTitle = view.findViewById(R.id.text_title)
        textTitle.setText(serviceName)
        mRecyclerViewStaff.setLayoutManager(LinearLayoutManager(activity))
        mRecyclerViewStaff.setHasFixedSize(true)
        // The Realm is opened only if none is set yet, so a recreated view reuses the existing
        // one.
        if (subServRealm == null) {
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        }
        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
