/*
 * Fetches the shops for the signed-in user and lists each as "ghumastaNo - shopName, address"; a
 * tap opens that shop's vaccinated members. onCreateView keeps the RecyclerView from listView,
 * turns on the options menu so the refresh item can call load again, starts the first load, and
 * registers the fragment for getInstance.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ReqGetShopList
import `in`.smc.Util.TextRowAdapter

/** The shops whose vaccination the employee verifies; a tap lists the shop's vaccinated members. */
class FragmentShopsList : VaccineReportFragment() {
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) {
            recyclerView = it
            setHasOptionsMenu(true)
            instance = this
            load()
        }

    override fun load() = enqueue(vaccineServices(requireActivity())?.getShopList(ReqGetShopList(AppSession.getUserId()))) { response ->
        val shops = response.data ?: ArrayList()
        recyclerView?.adapter = TextRowAdapter(shops.map { "${it.ghumastaNo} - ${it.shopName}, ${it.address}" }) {
            openShopMembers(shops[it], null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the registration only if it still points at this fragment, so a newer fragment's
        // entry survives when an older one is destroyed.
        if (instance === this) instance = null
    }

    companion object {
        private var instance: FragmentShopsList? = null

        @JvmStatic
        fun getInstance() = instance
    }
}
