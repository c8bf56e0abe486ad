package `in`.smc.Base

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.MyDocumentsActivity
import `in`.smc.EmployeeConnect.Module.MyDocuments.Fragment.showAnnualReportYears
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity.SecretaryGeneralMeetingActivity
import `in`.smc.EmployeeConnect.R
import io.realm.Realm

open class BaseFragment : Fragment() {

    /** The realm of `APPService.realm`, which holds the services and their sub-services. */
    open var subServRealm: Realm? = null

    /** Handles the back button; false leaves it to the activity. */
    open fun onFragmentBackPressed(): Boolean = false

    /** A module's home: the list of the sub-services of the service in the argument "ServiceID". */
    fun subServiceView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_sub_services, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        getSubServiceList(arguments?.getInt("ServiceID", 0) ?: 0, recyclerView)
        return view
    }

    /** Lists the sub-services of the service [serviceID] in [recyclerView]. */
    fun getSubServiceList(serviceID: Int, recyclerView: RecyclerView) {
        val realm = subServRealm ?: AppSession.getDeviceRealmDB("APPService.realm").also { subServRealm = it }
        val service = realm.where(ServiceDTO::class.java).equalTo("ServiceID", serviceID).findFirst()
        recyclerView.adapter = SubServiceAdapter(service?.subServices?.toList() ?: emptyList())
    }

    private inner class SubServiceAdapter(private val subServices: List<ServiceDTO>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_service, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val subService = subServices[position]
            holder.itemView.findViewById<TextView>(R.id.text_service_name).text = subService.serviceName
            holder.itemView.setOnClickListener { SUB_SERVICE_SCREENS[subService.serviceID]?.invoke(this@BaseFragment) }
        }

        override fun getItemCount() = subServices.size
    }

    companion object {
        /** What a tap on each sub-service opens, by sub-service id, as its module's code names it. */
        val SUB_SERVICE_SCREENS: Map<Int, (Fragment) -> Unit> = mapOf(
            361 to { fragment -> (fragment.activity as MyDocumentsActivity).getEmployeeMasterDetails() },
            362 to { fragment -> (fragment.activity as MyDocumentsActivity).getEmployeeFamilyDetails() },
            363 to { fragment -> showAnnualReportYears(fragment.requireActivity()) },
            411 to { fragment -> fragment.startActivity(Intent(fragment.activity, SecretaryGeneralMeetingActivity::class.java)) },
        )

        /** Shows [fragment] in the container [containerId] in place of what it held. */
        fun replaceFragmentInContainer(fragment: Fragment, containerId: Int, fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction().replace(containerId, fragment).commit()
        }
    }
}
