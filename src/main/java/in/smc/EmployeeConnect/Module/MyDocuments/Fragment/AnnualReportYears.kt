/*
 * Fetches the financial years for the signed-in user, offers the annual report years in a dialog,
 * and opens the report screen for the chosen year. The choice reaches AnnualReportWebviewActivity
 * through its static screenTitle and financialYear. Both are set before the activity starts, not
 * passed in the intent.
 */
package `in`.smc.EmployeeConnect.Module.MyDocuments.Fragment

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import `in`.smc.Base.AppSession
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.MyDocuments.ResFinancialYears
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.AnnualReportWebviewActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

/** Lets the employee pick a year of the annual reports, then shows that year's report. */
fun showAnnualReportYears(activity: Activity) {
    AsyncPostRequest<ResFinancialYears>(activity, WsConstants.GET_FINANCIAL_YEARS, ReqLoginObj(AppSession.getUserId()),
        ResFinancialYears::class.java, ProgressMeta(true, false, activity.getString(R.string.processing)),
        object : AsyncPostRequest.OnTaskCompleted {
            override fun onTaskCompleted(result: Any?, ex: Exception?) {
                // Every failure ends as null here: a result of another type, an invalid response,
                // or a missing year list. Years without a dispFinYear are dropped, so three years
                // where one lacks it give two items.
                val years = (result as? ResFinancialYears)?.takeIf { it.isValid }?.annualReportYears?.mapNotNull { it.dispFinYear }
                if (years == null) {
                    AppGlobal.showErrorSnackBar(activity, activity.getString(R.string.something_is_wrong))
                    return
                }
                AlertDialog.Builder(activity).setTitle("Annual Report").setItems(years.toTypedArray()) { _, which ->
                    AnnualReportWebviewActivity.screenTitle = "Annual Report ${years[which]}"
                    AnnualReportWebviewActivity.financialYear = years[which]
                    activity.startActivity(Intent(activity, AnnualReportWebviewActivity::class.java))
                }.show()
            }

            override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                // A failed session shows the server's message when one came back, and the
                // session-expired text otherwise.
                AppGlobal.showErrorSnackBar(activity, result?.message ?: activity.getString(R.string.session_expired))
            }
        }).execute()
}
