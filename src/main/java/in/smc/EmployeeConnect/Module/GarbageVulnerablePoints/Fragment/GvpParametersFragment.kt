/*
 * Shows the monitoring parameters of one garbage-vulnerable point check, fetched for the signed-in
 * user and the check's survey type and sorted by the comparator the subclass passes in. The same
 * sorted list feeds the screen and a preview dialog, and a note dialog states when a point counts
 * as clean. Subclasses fix the survey type and comparator and supply the listeners that close the
 * preview and the note; the monitoring check and the cradle-type dustbin check are the two defined
 * here.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.content.DialogInterface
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
import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.GvpSurveyReportRes
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter
import java.util.concurrent.atomic.AtomicReference

/**
 * A garbage-vulnerable point check of one kind: its parameters in their sort order, a preview of
 * them, and a note of what a point needs, closed by its dismiss listener.
 */
abstract class GvpParametersFragment(
    private val surveyType: String,
    private val sortOrder: Comparator<GvpSurveyReportRes.GvpMonitoringParametersDTO>,
) : BaseFragment() {
    /**
     * Empty until the report arrives, so a preview opened earlier shows no rows; each response
     * replaces it with an already sorted list.
     */
    private var parameters: List<GvpSurveyReportRes.GvpMonitoringParametersDTO> = emptyList()

    /**
     * Gets the holder rather than the dialog, because the note dialog exists only after show
     * returns; the listener must read the holder when the button is pressed.
     */
    abstract fun dismissListener(dialog: AtomicReference<AlertDialog>): DialogInterface.OnClickListener
    abstract fun previewCancelListener(dialog: AlertDialog): View.OnClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gvp_parameters, container, false)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireActivity())
        post(WsConstants.GET_GVP_SURVEY_REPORT, ReqGvpSurvey(AppSession.getUserId(), surveyType), GvpSurveyReportRes::class.java,
            { it.isValid }, { it.statusDescription }) { response ->
            parameters = (response.parameters ?: ArrayList()).sortedWith(sortOrder)
            list.adapter = TextRowAdapter(parameters.map { "${it.sortOrder}. ${it.parameterName}" })
        }
        view.findViewById<Button>(R.id.button_preview).setOnClickListener { preview() }
        view.findViewById<Button>(R.id.button_note).setOnClickListener { note() }
        return view
    }

    private fun preview() {
        // Inflated with no parent because the dialog, not a view group, hosts the content.
        val content = layoutInflater.inflate(R.layout.dialog_gvp_preview, null)
        val dialog = AlertDialog.Builder(requireActivity()).setTitle("Parameters").setView(content).create()
        content.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = TextRowAdapter(parameters.map { "${it.sortOrder}. ${it.parameterName}" })
        }
        content.findViewById<Button>(R.id.button_cancel).setOnClickListener(previewCancelListener(dialog))
        dialog.show()
    }

    private fun note() {
        // The OK listener has to be built before show returns the dialog, so the empty reference
        // goes to it first and is filled right after.
        val dialog = AtomicReference<AlertDialog>()
        dialog.set(AlertDialog.Builder(requireActivity()).setTitle("Check each parameter")
            .setMessage("A point is clean when every parameter passes.")
            .setPositiveButton(android.R.string.ok, dismissListener(dialog)).show())
    }
}

/** The monitoring of the garbage-vulnerable points. */
class GvpMonitoringFragment : GvpParametersFragment("MONITORING", GvpMonitoringSortOrderComparator) {
    /**
     * The MONITORING survey type and its comparator are fixed in the constructor call; only the
     * two listener classes differ from the cradle check.
     */
    override fun dismissListener(dialog: AtomicReference<AlertDialog>): DialogInterface.OnClickListener = GvpMonitoringDismissListener(dialog)
    override fun previewCancelListener(dialog: AlertDialog): View.OnClickListener = GvpMonitoringPreviewCancelListener(dialog)
}

/** The check of the cradle-type dustbins. */
class GvpCradleTypeDustbinFragment : GvpParametersFragment("CRADLE", GvpCradleTypeDustbinSortOrderComparator) {
    override fun dismissListener(dialog: AtomicReference<AlertDialog>): DialogInterface.OnClickListener =
        GvpCradleTypeDustbinDismissListener(dialog)
    override fun previewCancelListener(dialog: AlertDialog): View.OnClickListener = GvpCradleTypeDustbinPreviewCancelListener(dialog)
}
