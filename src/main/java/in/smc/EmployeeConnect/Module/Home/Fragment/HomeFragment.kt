/*
 * Shows the signed-in employee's services on the home screen and opens each one's module. Services
 * are first drawn from the APPService.realm cache and then fetched again; the response replaces
 * the cached set in one transaction and the list is drawn again from the cache. After each load,
 * the presence of the health report service decides whether MainActivity enables the team report
 * menu and asks for the day's health check. A tap looks the service id up in SERVICE_ACTIVITIES
 * and starts that activity with the id and name as extras.
 */
package `in`.smc.EmployeeConnect.Module.Home.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ResServiceList
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO
import `in`.smc.EmployeeConnect.Module.ActivitySchedule.Activity.ScheduleActivity
import `in`.smc.EmployeeConnect.Module.Agenda.Activity.AgendaActivity
import `in`.smc.EmployeeConnect.Module.BiometricMachineSystem.Activity.BiometricHomeActivity
import `in`.smc.EmployeeConnect.Module.CSLL.Activity.CSLLActivity
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ComplaintHomeActivity
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Activity.CovidoutSurveyActivity
import `in`.smc.EmployeeConnect.Module.D2DPoi.Activity.D2DPoiActivity
import `in`.smc.EmployeeConnect.Module.FieldInspections.Activity.FieldInspectionActivity
import `in`.smc.EmployeeConnect.Module.FireNocSystem.Activity.FireNocSystemActivity
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Activity.GvpHomeActivity
import `in`.smc.EmployeeConnect.Module.GardenInventory.Activity.GardenInventoryActivity
import `in`.smc.EmployeeConnect.Module.GpsAttendance.Activity.GpsAtnHomeActivity
import `in`.smc.EmployeeConnect.Module.Hoarding.Activity.HoardingActivity
import `in`.smc.EmployeeConnect.Module.Hoarding.Activity.HoardingListActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.Module.InletChamber.Activity.InletChamberActivity
import `in`.smc.EmployeeConnect.Module.ManageLeave.Activity.ManageLeaveHomeActivity
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Activity.MyAttandanceAndLeaveActivity
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.MyDocumentsActivity
import `in`.smc.EmployeeConnect.Module.NalSeJalSurvey.Activity.WaterConnectionActivity
import `in`.smc.EmployeeConnect.Module.PTaxTenement.Activity.PTaxTenementActivity
import `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Activity.NetworkHardwareCMHomeActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.NightRoundActivity
import `in`.smc.EmployeeConnect.Module.PMS.Activity.PMSActivity
import `in`.smc.EmployeeConnect.Module.Parking.Activity.ParkingActivity
import `in`.smc.EmployeeConnect.Module.PayNPark.Activity.PayNParkHomeActivity
import `in`.smc.EmployeeConnect.Module.PlasticRegistration.Activity.PlasticRegistrationHomeActivity
import `in`.smc.EmployeeConnect.Module.RainfallLog.Activity.RainfallLogActivity
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Activity.RegisterComplainActivity
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity.SecretaryAttendanceHomeActivity
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Activity.VaccineCertificateVerificationActivity
import `in`.smc.EmployeeConnect.Module.StreetLightEntry.Activity.StreetLightActivity
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.Activity.SwachhGaneshMahotsavHomeActivity
import `in`.smc.EmployeeConnect.Module.SwachhSurvekshanSurvey.Activity.SsSurveyHomeActivity
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity.TeamMemberHealthReportActivity
import `in`.smc.EmployeeConnect.Module.TicketVerification.Activity.TicketVerificationActivity
import `in`.smc.EmployeeConnect.Module.TreePlantation.Activity.TreePlantationHomeActivity
import `in`.smc.EmployeeConnect.Module.VaccineRegistration.Activity.VaccineRegistrationActivity
import `in`.smc.EmployeeConnect.Module.VaccineSurvey.Activity.VaccineSurveyActivity
import `in`.smc.EmployeeConnect.Module.WMS.Activity.WMSActivity
import `in`.smc.EmployeeConnect.Module.WaterSampleCollection.Activity.WaterSampleActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.DateUtils

/** The home screen of MainActivity: the services of the signed-in employee, each opening its module. */
class HomeFragment : BaseFragment() {

    /** Set from MainActivity's `DISPLAY_FLAG_DIALOG_RATH_LOCATION` extra. */
    private var rathLiveLocationFlag = 0
    /**
     * Set by the listView callback inside onCreateView, so showServices must not run before that
     * callback.
     */
    private lateinit var recyclerView: RecyclerView

    fun setRathLiveLocationFlag(flag: Int) {
        rathLiveLocationFlag = flag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host must be MainActivity, since the title call below and checkHealthReport cast the
        // activity to it.
        val view = listView(inflater, container) { recyclerView = it }
        (activity as MainActivity).setActionBarTitle(activity!!.getString(R.string.app_name))
        // Opened only while the field is still null, so later views of the fragment reuse the same
        // realm.
        if (subServRealm == null) subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        // Cached services show before the request below answers; on a first run the cache may be
        // empty.
        showServices()
        loadServices()
        return view
    }

    private fun showServices() {
        // Reads the whole cache on each call, so the list reflects the latest commit.
        val services = subServRealm!!.where(ServiceDTO::class.java).findAll()
        // The shared My Documents entry is refreshed on every redraw and becomes null when the
        // cache lacks MY_DOCUMENTS_SERVICE_ID.
        myDocumentServiceDTO = services.firstOrNull { it.serviceID == MY_DOCUMENTS_SERVICE_ID }
        // toList builds a plain list from the query results; openService is the tap callback.
        recyclerView.adapter = ServiceAdapter(services.toList(), ::openService)
    }

    /** Fetches the employee's services and keeps them in `APPService.realm` in place of the old ones. */
    private fun loadServices() = post(WsConstants.GET_EMPLOYEE_SERVICES, ReqLoginObj(AppSession.getUserId()),
        ResServiceList::class.java, { it.isValid }, { it.statusDescription }) { response ->
        val realm = subServRealm!!
        // The delete and the inserts share one transaction, so services missing from the response
        // leave the cache together with the storing of the new ones.
        realm.beginTransaction()
        realm.delete(ServiceDTO::class.java)
        // A null data list commits an empty cache.
        response.data?.forEach { realm.copyToRealmOrUpdate(it) }
        realm.commitTransaction()
        // Draws from the realm, not from the response, so the screen shows what was stored.
        showServices()
        // Runs after the commit, because the health check reads the service list from the
        // refreshed cache.
        checkHealthReport(requireActivity() as MainActivity)
    }

    /**
     * Employees with the daily health report service see the team report in the drawer and must
     * send their own report of the day before they use the app.
     */
    private fun checkHealthReport(main: MainActivity) {
        // Without HEALTH_REPORT_SERVICE_ID in the cache the team menu is disabled and no report is
        // asked for.
        if (subServRealm!!.where(ServiceDTO::class.java).equalTo("ServiceID", HEALTH_REPORT_SERVICE_ID).findFirst() == null) {
            main.disableHealthReportTeamMemberMenu()
            return
        }
        main.enableHealthReportTeamMemberMenu()
        // The stored value is a timestamp string kept under covidHealthReportTime; an empty string
        // counts as no report sent.
        val lastReport = AppGlobal.getLastHealthReportStatusTime(main, AppGlobal.COVID_HEALTH_PREFERENCE_NAME, "covidHealthReportTime")
        // The stored timestamp is formatted and compared with today; for example, a report sent
        // yesterday fails isToday and opens the health checkup.
        if (lastReport.isEmpty() || !DateUtils.isToday(DateUtils.getFormattedDateFromTimestamp(lastReport.toLong()))) {
            // This runs after every load until a report of the current day is stored.
            MainActivity.flagHealthReport = true
            main.openHealthCheckupView()
        }
    }

    /** Opens the module of [service] with its id and name. */
    private fun openService(service: ServiceDTO) {
        // Ids missing from the map show an error instead of opening anything; for example, service
        // id 1 has no entry.
        val module = SERVICE_ACTIVITIES[service.serviceID]
        if (module == null) {
            AppGlobal.showErrorSnackBar(requireActivity(), "${service.serviceName} is not available in this version")
            return
        }
        // Every module receives the same two extras, ServiceID and ServiceName.
        startActivity(Intent(requireActivity(), module)
            .putExtra("ServiceID", service.serviceID).putExtra("ServiceName", service.serviceName))
    }

    /**
     * SERVICE_ACTIVITIES maps each id to exactly one activity, so adding a service means adding
     * one entry there; any id absent from it ends at the error snackbar in openService.
     */
    companion object {
        /**
         * Looked up in showServices to fill myDocumentServiceDTO.
         */
        const val MY_DOCUMENTS_SERVICE_ID = 36
        /**
         * Its presence in the cache turns on the team report menu and the daily health check.
         */
        const val HEALTH_REPORT_SERVICE_ID = 40

        /** The module that each service id opens; each module joins when it comes into the build. */
        val SERVICE_ACTIVITIES: Map<Int, Class<out Activity>> = mapOf(
            MY_DOCUMENTS_SERVICE_ID to MyDocumentsActivity::class.java,
            37 to MyAttandanceAndLeaveActivity::class.java,
            50 to ManageLeaveHomeActivity::class.java,
            HEALTH_REPORT_SERVICE_ID to TeamMemberHealthReportActivity::class.java,
            41 to SecretaryAttendanceHomeActivity::class.java,
            5 to ComplaintHomeActivity::class.java,
            7 to RegisterComplainActivity::class.java,
            8 to AgendaActivity::class.java,
            6 to CovidoutSurveyActivity::class.java,
            9 to D2DPoiActivity::class.java,
            10 to PMSActivity::class.java,
            11 to VaccineCertificateVerificationActivity::class.java,
            12 to VaccineRegistrationActivity::class.java,
            13 to TicketVerificationActivity::class.java,
            14 to VaccineSurveyActivity::class.java,
            15 to ParkingActivity::class.java,
            16 to NetworkHardwareCMHomeActivity::class.java,
            17 to PayNParkHomeActivity::class.java,
            18 to GvpHomeActivity::class.java,
            19 to GardenInventoryActivity::class.java,
            34 to TreePlantationHomeActivity::class.java,
            35 to CSLLActivity::class.java,
            38 to FireNocSystemActivity::class.java,
            39 to StreetLightActivity::class.java,
            42 to RainfallLogActivity::class.java,
            43 to NightRoundActivity::class.java,
            20 to ScheduleActivity::class.java,
            21 to InletChamberActivity::class.java,
            22 to WMSActivity::class.java,
            23 to HoardingActivity::class.java,
            24 to HoardingListActivity::class.java,
            25 to SwachhGaneshMahotsavHomeActivity::class.java,
            26 to GpsAtnHomeActivity::class.java,
            27 to PTaxTenementActivity::class.java,
            28 to PlasticRegistrationHomeActivity::class.java,
            29 to WaterConnectionActivity::class.java,
            30 to BiometricHomeActivity::class.java,
            31 to WaterSampleActivity::class.java,
            32 to SsSurveyHomeActivity::class.java,
            33 to FieldInspectionActivity::class.java,
        )

        /** The My Documents service of the signed-in employee, which the drawer's My Documents item opens. */
        var myDocumentServiceDTO: ServiceDTO? = null
    }
}
