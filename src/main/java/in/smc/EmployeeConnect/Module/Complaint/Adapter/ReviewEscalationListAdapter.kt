/*
 * Shows the escalation rows and lets the owning screen swap them. The constructor copies the given
 * list, and each holder writes one report's name, number, mobile and three counts. animateTo
 * replaces the copy's contents and redraws every row, so the adapter owns its list and the
 * caller's list is never modified.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.DTO.Res.Complaint.EscalationReport
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ReviewEscalationActivity
import `in`.smc.EmployeeConnect.R

/** The rows of the escalation report: an employee's pending and escalated complaints. */
class ReviewEscalationListAdapter(activity: ReviewEscalationActivity, reports: ArrayList<EscalationReport>) :
    RecyclerView.Adapter<ReviewEscalationListAdapter.ReportViewHolder>() {
    /**
     * Taken once from the activity and reused for every row.
     */
    private val inflater = LayoutInflater.from(activity)

    /** A copy, so that filtering never changes the caller's list. */
    private val reports = ArrayList(reports)

    inner class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(report: EscalationReport) {
            itemView.findViewById<TextView>(R.id.text_employee).text =
                "${report.employeeName} (${report.empNo})\n${report.mobileNo}"
            // The three counts sit on one line with fixed labels, separated by three spaces.
            itemView.findViewById<TextView>(R.id.text_counts).text =
                "Pending: ${report.tPending}   Level-2: ${report.escalateL2}   Level-3: ${report.escalateL3}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReportViewHolder(inflater.inflate(R.layout.layout_escalation_report, parent, false))

    /**
     * Reads from the private copy, which animateTo is the only code to change.
     */
    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) = holder.bind(reports[position])

    override fun getItemCount() = reports.size

    /** Shows [filtered] in place of the rows shown now. */
    fun animateTo(filtered: ArrayList<EscalationReport>) {
        // Clearing before adding leaves exactly the rows of filtered; an empty filtered list
        // leaves no rows.
        reports.clear()
        reports.addAll(filtered)
        // Redraws every row at once instead of animating single changes, whatever the method's
        // name says.
        notifyDataSetChanged()
    }
}
