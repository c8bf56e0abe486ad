/*
 * Builds the garbage-vulnerable point survey screen from two requests made while the view is
 * created: the election wards for the signed-in user and the report of survey type SURVEY. Each
 * result fills its own vertical list, and the preview button reopens the last fetched reports in a
 * dialog closed through GvpSurveyPreviewCancelListener.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.GarbageVulnerablePoints.ReqGvpSurvey
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.ElectionWardRes
import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.GvpSurveyReportRes
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Adapter.ElectionWardAdapter
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Adapter.GvpReportAdapter
import `in`.smc.EmployeeConnect.R

/** The garbage-vulnerable point survey: the election wards and the points surveyed, with a preview of the report. */
class GvpSurveyFragment : BaseFragment() {
    /**
     * Holds the last report list so that preview can show it; it stays empty until the report
     * response arrives.
     */
    private var reports: List<GvpSurveyReportRes.GvpSurveyReportDTO> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gvp_survey, container, false)
        val (wards, points) = listOf(R.id.recycler_wards, R.id.recycler_reports).map { id ->
            view.findViewById<RecyclerView>(id).also { it.layoutManager = LinearLayoutManager(requireActivity()) }
        }
        // The two requests do not depend on each other, so either list may fill first; a null data
        // list shows as an empty one.
        post(WsConstants.GET_ELECTION_WARDS, ObjBaseReq(AppSession.getUserId()), ElectionWardRes::class.java,
            { it.isValid }, { it.statusDescription }) { wards.adapter = ElectionWardAdapter(requireActivity(), it.data ?: ArrayList()) }
        // Same report endpoint as the parameter checks, asked here with the survey type SURVEY.
        post(WsConstants.GET_GVP_SURVEY_REPORT, ReqGvpSurvey(AppSession.getUserId(), "SURVEY"), GvpSurveyReportRes::class.java,
            { it.isValid }, { it.statusDescription }) {
            reports = it.data ?: ArrayList()
            points.adapter = GvpReportAdapter(requireActivity(), reports)
        }
        view.findViewById<Button>(R.id.button_preview).setOnClickListener { preview() }
        return view
    }

    private fun preview() {
        val content = layoutInflater.inflate(R.layout.dialog_gvp_preview, null)
        // Built with create rather than show, so the cancel listener can be given the dialog
        // before it appears.
        val dialog = AlertDialog.Builder(requireActivity()).setTitle("Survey Report").setView(content).create()
        content.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // A new adapter over the same list object, so the dialog shows the same rows as the
            // screen.
            adapter = GvpReportAdapter(requireActivity(), reports)
        }
        content.findViewById<Button>(R.id.button_cancel).setOnClickListener(GvpSurveyPreviewCancelListener(dialog))
        dialog.show()
    }
}
