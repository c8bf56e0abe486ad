/*
 * Shows check posts in a RecyclerView, one layout_spinner row per entry with its CheckPostName as
 * the row text. The constructor copies the given list, so later changes to the caller's ArrayList
 * do not reach the adapter, and no method changes the list afterwards.
 */
package `in`.smc.EmployeeConnect.Module.CovidSurvey.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.CovidSurvey.CheckPostDTO
import `in`.smc.EmployeeConnect.R

class AllCheckPostAdapter(context: Context, models: ArrayList<CheckPostDTO>) :
    RecyclerView.Adapter<AllCheckPostAdapter.TypeViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var checkPosts: List<CheckPostDTO> = ArrayList(models)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        // Position indexes straight into the copied list, whose size getItemCount reports.
        holder.bind(checkPosts[position])
    }

    override fun getItemCount(): Int {
        return checkPosts.size
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(objectData: CheckPostDTO) {
            tvText.text = objectData.CheckPostName
        }
    }
}
