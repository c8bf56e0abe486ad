/*
 * Shows a health status form and submits the chosen status, either for the signed-in employee or
 * for a team member. A caller sets the flag, and for a member also the employee, before the view
 * is created: onCreateView reads both for the heading, and submit reads them again. Submitting
 * sends the submitter's id, the target's employee number and "FIT" or "SYMPTOMS" through
 * AsyncPostRequest. A successful self report also records its time in the COVID health
 * preferences.
 */
package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.TeamMemberHealthReport.ReqHealthReport
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport.EmployeeHealthReportToMemberDTO
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

/** The daily health status form, for the employee or, with [setFlag] true, for a team member. */
class SelfHealthReportFragment : BaseFragment() {
    /**
     * False by default, so a fragment given no flag reports for the signed-in employee.
     */
    private var flagTeamMember = false
    private var employee: EmployeeHealthReportToMemberDTO? = null

    fun setFlag(flagTeamMember: Boolean) {
        this.flagTeamMember = flagTeamMember
    }

    fun setEmployee(employee: EmployeeHealthReportToMemberDTO?) {
        this.employee = employee
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_self_health_report, container, false)
        view.findViewById<TextView>(R.id.text_report_for).text =
            if (flagTeamMember) "Health status of ${employee?.employeeName} (${employee?.employeeNo})"
            else "Your health status today, ${AppSession.getUserName()}"
        val status = view.findViewById<RadioGroup>(R.id.radio_health_status)
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            // The checked radio button picks the status string. With none checked,
            // checkedRadioButtonId matches neither case and the user is asked to choose.
            when (status.checkedRadioButtonId) {
                R.id.radio_fit -> submit("FIT")
                R.id.radio_symptoms -> submit("SYMPTOMS")
                else -> AppGlobal.showErrorSnackBar(requireActivity(), "Please select the health status")
            }
        }
        return view
    }

    private fun submit(healthStatus: String) {
        // Taken once here, so the callbacks below use this activity for the snackbars and the
        // preferences.
        val activity = requireActivity()
        // For a team member the number comes from the employee that was set, or an empty string if
        // none was set. For oneself it is the user id as text.
        val employeeNo = if (flagTeamMember) employee?.employeeNo ?: "" else AppSession.getUserId().toString()
        AsyncPostRequest<DefaultResDTO>(activity, WsConstants.SUBMIT_HEALTH_REPORT,
            ReqHealthReport(AppSession.getUserId(), employeeNo, healthStatus),
            DefaultResDTO::class.java, ProgressMeta(true, false, getString(R.string.processing)),
            object : AsyncPostRequest.OnTaskCompleted {
                override fun onTaskCompleted(result: Any?, ex: Exception?) {
                    // A missing result, or one of another type, becomes null and is reported like
                    // an invalid response. The message is the server's statusDescription when
                    // there is one.
                    val response = result as? DefaultResDTO
                    if (response == null || !response.isValid) {
                        AppGlobal.showErrorSnackBar(activity, response?.statusDescription ?: getString(R.string.something_is_wrong))
                        return
                    }
                    if (!flagTeamMember) {
                        // The report of the day opens the health gate of ActivitySelfHealthReport and MainActivity.
                        activity.getSharedPreferences(AppGlobal.COVID_HEALTH_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                            .putString("covidHealthReportTime", System.currentTimeMillis().toString()).apply()
                        MainActivity.flagHealthReport = false
                    }
                    AppGlobal.showSuccessSnackBar(activity, response.statusDescription)
                }

                override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                    AppGlobal.showErrorSnackBar(activity, result?.message ?: getString(R.string.session_expired))
                }
            }).execute()
    }
}
