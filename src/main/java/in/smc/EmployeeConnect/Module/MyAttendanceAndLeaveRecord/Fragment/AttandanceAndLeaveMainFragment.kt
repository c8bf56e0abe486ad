/*
 * Fills four lists on one screen: the service's sub-services, plus the annual report, annual
 * account and dividend years. Every list gets a vertical layout manager first. The sub-service
 * call and the one financial-years request then each fill their own lists on their own.
 */
package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.MyDocuments.ResFinancialYears
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Adapter.ANNUALACCOUNT_YearsAdapter
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Adapter.ANNUAL_YearsAdapter
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Adapter.DIVIDENDYearsAdapter
import `in`.smc.EmployeeConnect.R

/** The attendance and leave records: the service's sub-services and the financial years on record. */
class AttandanceAndLeaveMainFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_attendance_leave_main, container, false)
        // The order of these ids fixes the indexes used below. Index 0 is the sub-service list,
        // and 1 to 3 are the report, account and dividend years.
        val recyclers = listOf(R.id.recyclerView, R.id.recycler_annual_report_years, R.id.recycler_annual_account_years,
            R.id.recycler_dividend_years).map { id ->
            view.findViewById<RecyclerView>(id).also { it.layoutManager = LinearLayoutManager(requireActivity()) }
        }
        // With no arguments, or no ServiceID among them, the service id is 0.
        getSubServiceList(arguments?.getInt("ServiceID", 0) ?: 0, recyclers[0])
        loadFinancialYears(recyclers[1], recyclers[2], recyclers[3])
        return view
    }

    private fun loadFinancialYears(annualReports: RecyclerView, annualAccounts: RecyclerView, dividends: RecyclerView) =
        post(WsConstants.GET_FINANCIAL_YEARS, ReqLoginObj(AppSession.getUserId()), ResFinancialYears::class.java,
            { it.isValid }, { it.statusDescription }) { years ->
            val activity = requireActivity()
            // All three adapters come from the same response, and each gets its own list of years.
            annualReports.adapter = ANNUAL_YearsAdapter(activity, years.annualReportYears)
            annualAccounts.adapter = ANNUALACCOUNT_YearsAdapter(activity, years.annualAccountYears)
            dividends.adapter = DIVIDENDYearsAdapter(activity, years.dividendYears)
        }
}
