/*
 * Shows survey report entries as rows. Each row is inflated from the spinner item layout and shows
 * the report's gvpName in its title text view.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.GvpSurveyReportRes.GvpSurveyReportDTO
import `in`.smc.EmployeeConnect.R

class GvpReportAdapter(context: Context, models: List<GvpSurveyReportDTO>) : RecyclerView.Adapter<GvpReportAdapter.GvpReportViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The list is copied at construction, so the rows change only when a new adapter replaces this
     * one.
     */
    private var gvpReports: List<GvpSurveyReportDTO> = ArrayList(models)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GvpReportViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return GvpReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: GvpReportViewHolder, position: Int) {
        holder.bind(gvpReports[position])
    }

    override fun getItemCount(): Int {
        return gvpReports.size
    }

    inner class GvpReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder and reused on each rebind, so the row is not
         * searched again.
         */
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(gvpReport: GvpSurveyReportDTO) {
            tvText.text = gvpReport.gvpName
        }
    }
}
