/*
 * Base for the app's fragments. It provides web-service helpers that drop answers once the
 * fragment is detached, a list screen of sub-services read from the APPService realm, and the
 * navigation those rows lead to. A module's home builds its list with subServiceView, then
 * getSubServiceList finds the service in the stored tree and fills a ServiceAdapter. A tap looks
 * up the sub-service id in SUB_SERVICE_SCREENS, which either pushes the matching screen over this
 * fragment or starts an activity. Screens pushed this way carry the service name as ActionTitle
 * and come back here on Back.
 */
package `in`.smc.Base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO
import `in`.smc.EmployeeConnect.Module.ActivitySchedule.Fragement.MachineRoutesFragment
import `in`.smc.EmployeeConnect.Module.Agenda.Fragment.AgendaListFragment
import `in`.smc.EmployeeConnect.Module.D2DPoi.Fragement.MarkPoiFragment
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment.GvpCradleTypeDustbinFragment
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment.GvpMonitoringFragment
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment.GvpSurveyFragment
import `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment.TreePlantationFragment
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment.ApplyLeaveFragment
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment.MarkGpsAtnFragment
import `in`.smc.EmployeeConnect.Module.Hoarding.Fragment.HoardingListFragment
import `in`.smc.EmployeeConnect.Module.StreetLightEntry.Fragment.StreetLightEntryFragment
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.Fragment.SwachhGaneshMahotsavApplicationsFragment
import `in`.smc.EmployeeConnect.Module.WMS.Fragment.MyWorkDetailFragment
import `in`.smc.EmployeeConnect.Module.CSLL.Fragment.LeaseLineListFragment
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.EscalationActivity
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Fragment.CovidoutSurveyMainFragment
import `in`.smc.EmployeeConnect.Module.Complaint.Fragment.EscalationReportFragment
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.MyDocumentsActivity
import `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Fragment.OffenceTypesFragment
import `in`.smc.EmployeeConnect.Module.Parking.Fragment.CollectionReportFragment
import `in`.smc.EmployeeConnect.Module.Parking.Fragment.DashboardFragment
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Fragment.ComplainListFragment
import `in`.smc.EmployeeConnect.Module.MyDocuments.Fragment.showAnnualReportYears
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.FragmentReportAirportRailway
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.FragmentShopsList
import `in`.smc.EmployeeConnect.Module.TicketVerification.Fragment.HolidayListFragment
import `in`.smc.EmployeeConnect.Module.VaccineRegistration.Fragment.SearchBeneficiaryFragment
import `in`.smc.EmployeeConnect.Module.TreePlantation.Fragment.TPAssignedRequest.AssignedRequestFragment
import `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Fragment.FragmentGhumastaFinderREPORT
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity.SecretaryGeneralMeetingActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseFragment : Fragment() {

    /** The realm of `APPService.realm`, which holds the services and their sub-services. */
    open var subServRealm: Realm? = null

    /** Handles the back button; false leaves it to the activity. */
    open fun onFragmentBackPressed(): Boolean = false

    /**
     * Posts [request] to [url] with the progress dialog. An answer that [isValid] accepts goes to
     * [onValid]; any other shows its [message], or the app's error when there is none.
     */
    fun <T : Any> post(url: String, request: Any, responseClass: Class<T>, isValid: (T) -> Boolean,
                       message: (T) -> String?, onValid: (T) -> Unit) {
        // Captured now, while the fragment is attached, because requireActivity would throw inside
        // the callbacks once the fragment is detached.
        val activity = requireActivity()
        AsyncPostRequest<T>(activity, url, request, responseClass, ProgressMeta(true, false, getString(R.string.processing)),
            object : AsyncPostRequest.OnTaskCompleted {
                override fun onTaskCompleted(result: Any?, ex: Exception?) {
                    // An answer that arrives after the fragment was removed is dropped, since
                    // getString and the callbacks need an attached fragment.
                    if (!isAdded) return
                    // A null result casts to null and so takes the error path with the app's
                    // generic message.
                    val response = responseClass.cast(result)
                    if (response != null && isValid(response)) onValid(response)
                    else AppGlobal.showErrorSnackBar(activity, response?.let(message) ?: getString(R.string.something_is_wrong))
                }

                // Authentication failures arrive through this separate callback, so they never
                // reach the isValid check.
                override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                    // Shows the server's reason when one is given, otherwise the session-expired
                    // text.
                    AppGlobal.showErrorSnackBar(activity, result?.message ?: getString(R.string.session_expired))
                }
            }).execute()
    }

    /**
     * Runs a web-service [call]; its answer goes to [onBody] on the main thread, and a failure
     * shows the app's error. (Retrofit answers on the main thread only where it finds Android's VM.)
     */
    fun <T> enqueue(call: Call<T>?, onBody: (T) -> Unit) {
        // The handler is created on the caller's thread but bound to the main looper, so every
        // post below runs on the main thread whichever thread Retrofit calls back on.
        val main = Handler(Looper.getMainLooper())
        // A null call does nothing at all, so neither onBody nor the error message is reached.
        call?.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // The isAdded check runs on the main thread after the post, so a fragment that was
                // removed while the post waited gets nothing.
                main.post {
                    // onBody returns Unit, so the elvis branch runs only when the body is null,
                    // for example on an error status such as 404. That case is routed to onFailure
                    // and ends in the generic error.
                    if (isAdded) response.body()?.let(onBody) ?: onFailure(call, IllegalStateException("HTTP ${response.code()}"))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The throwable is not shown. Every failure gives the same generic message, and
                // only while the fragment is attached.
                main.post { if (isAdded) AppGlobal.showErrorSnackBar(requireActivity(), getString(R.string.something_is_wrong)) }
            }
        })
    }

    /** A screen of one list, which [fill] fills. */
    fun listView(inflater: LayoutInflater, container: ViewGroup?, fill: (RecyclerView) -> Unit): View {
        // Inflated without attaching to the container, as a fragment's returned view must be
        // detached.
        val view = inflater.inflate(R.layout.fragment_sub_services, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // fill runs before the view is returned, so the list is set up before the fragment's view
        // is shown.
        fill(recyclerView)
        return view
    }

    /** A module's home: the list of the sub-services of the service in the argument "ServiceID". */
    fun subServiceView(inflater: LayoutInflater, container: ViewGroup?) =
        listView(inflater, container) { getSubServiceList(arguments?.getInt("ServiceID", 0) ?: 0, it) }

    /** Lists the sub-services of the service [serviceID] in [recyclerView]. */
    fun getSubServiceList(serviceID: Int, recyclerView: RecyclerView) {
        // Reuses the realm already held, so repeated lists in one fragment open APPService.realm
        // only once.
        val realm = subServRealm ?: AppSession.getDeviceRealmDB("APPService.realm").also { subServRealm = it }
        // findService checks a whole level before descending. For [A(1, with sub-service C(3)),
        // B(2)], id 2 is found at the top level, while id 3 is found only on going into A's
        // sub-services.
        val service = findService(realm.where(ServiceDTO::class.java).findAll(), serviceID)
        // An unknown id, or a service without sub-services, gives an empty list rather than an
        // error.
        recyclerView.adapter = ServiceAdapter(service?.subServices?.toList() ?: emptyList()) {
            // Ids missing from SUB_SERVICE_SCREENS are still listed but do nothing when tapped.
            SUB_SERVICE_SCREENS[it.serviceID]?.invoke(this, it)
        }
    }

    /** The service [serviceID] among [services] and, at any depth, their sub-services. */
    private fun findService(services: List<ServiceDTO>, serviceID: Int): ServiceDTO? = services.firstOrNull { it.serviceID == serviceID }
        ?: services.firstNotNullOfOrNull { findService(it.subServices, serviceID) }

    /** Shows [fragment] in this fragment's container, where Back returns to this one if [addToBackStack]. */
    fun pushFragmentWithBackState(fragment: Fragment, addToBackStack: Boolean, tag: String? = null) {
        // A fragment's id is the container it was placed in, so the new screen replaces this one
        // in that same container.
        val transaction = requireFragmentManager().beginTransaction().replace(id, fragment, tag)
        // The tag also names the back-stack entry. Without addToBackStack the transaction cannot
        // be undone, and Back leaves this screen instead of returning to it.
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /** Rows of the names of [services]; a tap on one goes to [open]. */
    protected class ServiceAdapter(private val services: List<ServiceDTO>, private val open: (ServiceDTO) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The holder is a bare anonymous subclass, so row views are looked up again on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_service, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.text_service_name).text = services[position].serviceName
            holder.itemView.setOnClickListener { open(services[position]) }
        }

        override fun getItemCount() = services.size
    }

    /**
     * Some map entries cast. Entries 361 and 362 need the fragment to sit in MyDocumentsActivity,
     * 511 needs the fragment to be an EscalationReportFragment, and 61 needs a
     * CovidoutSurveyMainFragment. Tapping those rows from any other host throws
     * ClassCastException.
     */
    companion object {
        private fun actionTitle(service: ServiceDTO) = Bundle().apply { putString("ActionTitle", service.serviceName) }

        /** Opens [screen] of [service] over this fragment, titled with the service's name. */
        private fun BaseFragment.push(screen: Fragment, service: ServiceDTO, tag: String, vararg extras: Pair<String, String>) =
            pushFragmentWithBackState(screen.apply {
                // Extras are added after ActionTitle, so an extra under that key would replace the
                // title. For sub-service 113 the bundle holds ActionTitle with the service name
                // and PlaceType set to AIRPORT.
                arguments = actionTitle(service).apply { extras.forEach { (key, value) -> putString(key, value) } }
            }, true, tag)

        /**
         * The three complaint lists share one screen class and differ only in the Status string
         * and the tag.
         */
        private fun BaseFragment.pushComplaints(service: ServiceDTO, status: String, tag: String) = pushFragmentWithBackState(
            ComplainListFragment().apply { arguments = actionTitle(service).apply { putString("Status", status) } }, true, tag)

        /** What a tap on each sub-service opens, by sub-service id, as its module's code names it. */
        val SUB_SERVICE_SCREENS: Map<Int, (BaseFragment, ServiceDTO) -> Unit> = mapOf(
            361 to { fragment, _ -> (fragment.activity as MyDocumentsActivity).getEmployeeMasterDetails() },
            362 to { fragment, _ -> (fragment.activity as MyDocumentsActivity).getEmployeeFamilyDetails() },
            363 to { fragment, _ -> showAnnualReportYears(fragment.requireActivity()) },
            411 to { fragment, _ -> fragment.startActivity(Intent(fragment.activity, SecretaryGeneralMeetingActivity::class.java)) },
            51 to { fragment, service -> fragment.startActivity(Intent(fragment.activity, EscalationActivity::class.java)
                .putExtra("ServiceID", service.serviceID).putExtra("ServiceName", service.serviceName)) },
            511 to { fragment, _ -> (fragment as EscalationReportFragment).openReview() },
            71 to { fragment, service -> fragment.pushComplaints(service, "Pending", "fragment_r_pending_complaint") },
            72 to { fragment, service -> fragment.pushComplaints(service, "Complied", "fragment_r_complied_complaint") },
            73 to { fragment, service -> fragment.pushComplaints(service, "Filed", "fragment_r_filed_complaint") },
            81 to { fragment, service -> fragment.push(AgendaListFragment(), service, "fragment_agenda") },
            61 to { fragment, service -> (fragment as CovidoutSurveyMainFragment).pickRathLocation(service.serviceName) },
            91 to { fragment, service -> fragment.push(MarkPoiFragment(), service, "fragment_mark_poi") },
            111 to { fragment, service -> fragment.push(FragmentShopsList(), service, "fragment_ghumasta_vaccine_certificate_survey") },
            112 to { fragment, service ->
                fragment.push(FragmentGhumastaFinderREPORT(), service, "fragment_find_shop_eastablishment_by_id")
            },
            113 to { fragment, service -> fragment.push(FragmentReportAirportRailway(), service,
                "fragment_airport_vaccine_certificate_survey", "PlaceType" to "AIRPORT") },
            114 to { fragment, service -> fragment.push(FragmentReportAirportRailway(), service,
                "fragment_railway_vaccine_certificate_survey", "PlaceType" to "RAILWAY") },
            121 to { fragment, service -> fragment.push(SearchBeneficiaryFragment(), service, "fragment_search_beneficiary") },
            122 to { fragment, service -> fragment.push(SearchBeneficiaryFragment(), service,
                "fragment_search_beneficiary_for_2nd_dose", "ListType" to SearchBeneficiaryFragment.SECOND_DOSE) },
            123 to { fragment, service -> fragment.push(SearchBeneficiaryFragment(), service,
                "fragment_add_beneficiary", "ListType" to SearchBeneficiaryFragment.CITIZENS) },
            131 to { fragment, service -> fragment.push(HolidayListFragment(), service, "fragment_ticket_verification") },
            151 to { fragment, service -> fragment.push(CollectionReportFragment(), service, "fragment_parking_admin") },
            152 to { fragment, service -> fragment.push(DashboardFragment(), service, "fragment_parking_admin") },
            161 to { fragment, service -> fragment.push(OffenceTypesFragment(), service, "fragment_offence_types") },
            181 to { fragment, service -> fragment.push(GvpSurveyFragment(), service, "fragment_gvp_survey") },
            182 to { fragment, service -> fragment.push(GvpMonitoringFragment(), service, "fragment_gvp_monitoring") },
            183 to { fragment, service -> fragment.push(GvpCradleTypeDustbinFragment(), service, "fragment_gvp_cradle_type_dustbin") },
            191 to { fragment, service -> fragment.push(TreePlantationFragment(), service, "fragment_garden_inventory") },
            341 to { fragment, service -> fragment.pushFragmentWithBackState(AssignedRequestFragment().apply {
                // Added directly instead of through push, because push only adds String extras and
                // this screen takes the service id as an Int.
                arguments = actionTitle(service).apply { putInt("ServiceID", service.serviceID) }
            }, true, "fragment_tree_plantation") },
            391 to { fragment, service -> fragment.push(StreetLightEntryFragment(), service, "fragment_street_light_entry") },
            351 to { fragment, service -> fragment.push(LeaseLineListFragment(), service, "fragment_csll") },
            201 to { fragment, service -> fragment.push(MachineRoutesFragment(), service, "fragment_schedule_machines_routes") },
            221 to { fragment, service -> fragment.push(MyWorkDetailFragment(), service, "fragment_my_work_detail") },
            231 to { fragment, service -> fragment.push(HoardingListFragment(), service, "fragment_hoarding_list") },
            251 to { fragment, service ->
                fragment.push(SwachhGaneshMahotsavApplicationsFragment(), service, "fragment_swachh_ganesh_mahotsav")
            },
            261 to { fragment, service -> fragment.push(MarkGpsAtnFragment(), service, "fragment_mark_gps_atn") },
            262 to { fragment, service -> fragment.push(ApplyLeaveFragment(), service, "fragment_apply_leave") },
        )

        /** Shows [fragment] in the container [containerId] in place of what it held. */
        fun replaceFragmentInContainer(fragment: Fragment, containerId: Int, fragmentManager: FragmentManager) {
            // Not added to the back stack, so Back does not bring back what the container held
            // before.
            fragmentManager.beginTransaction().replace(containerId, fragment).commit()
        }

        /** The same, under [tag], by which the activity finds the fragment again. */
        fun replaceFragmentInContainer(fragment: Fragment, containerId: Int, tag: String, fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
        }
    }
}
