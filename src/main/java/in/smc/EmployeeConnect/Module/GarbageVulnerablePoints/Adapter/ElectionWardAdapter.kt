/*
 * Shows election wards as rows. Each row is inflated from the spinner item layout and shows the
 * ward's electionWardName in its title text view.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.ElectionWardRes.ElectionWardDTO
import `in`.smc.EmployeeConnect.R

class ElectionWardAdapter(context: Context, models: List<ElectionWardDTO>) : RecyclerView.Adapter<ElectionWardAdapter.ElectionWardViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until a
     * new adapter is built.
     */
    private var electionWards: List<ElectionWardDTO> = ArrayList(models)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectionWardAdapter.ElectionWardViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return ElectionWardViewHolder(view)
    }

    override fun onBindViewHolder(holder: ElectionWardAdapter.ElectionWardViewHolder, position: Int) {
        // RecyclerView supplies a position below getItemCount, so indexing the copied list stays
        // in range.
        holder.bind(electionWards[position])
    }

    override fun getItemCount(): Int {
        return electionWards.size
    }

    inner class ElectionWardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(ward: ElectionWardDTO) {
            tvText.text = ward.electionWardName
        }
    }
}
