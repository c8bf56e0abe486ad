/*
 * Feeds a RecyclerView with dividend financial-year entries: each row inflates layout_spinner and
 * sets lbl_title to the entry's dispFinYear. Only one view type is used, and the list cannot be
 * swapped after construction.
 */
package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.MyDocuments.DividendFinYearsDTO
import `in`.smc.EmployeeConnect.R

@Suppress("DEPRECATION")
class DIVIDENDYearsAdapter(
    context: Context,
    models: ArrayList<DividendFinYearsDTO>
) : RecyclerView.Adapter<DIVIDENDYearsAdapter.TypeViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This is a snapshot of models taken once, so edits to the caller's list later on never reach
     * the rows, even after a notify call.
     */
    private var years: List<DividendFinYearsDTO> = ArrayList(models)

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(objectYear: DividendFinYearsDTO) {
            tvText.text = objectYear.dispFinYear
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        // RecyclerView binds only positions below getItemCount, which equals years.size, so the
        // index is always valid.
        holder.bind(years[position])

    }

    override fun getItemCount() = years.size
}
