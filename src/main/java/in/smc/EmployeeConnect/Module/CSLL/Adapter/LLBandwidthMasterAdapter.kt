/*
 * Adapts bandwidth master entries to rows inflated from layout_spinner. Each row shows the entry's
 * bandwidth text in lbl_title.
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.CSLL.LLBandwidthMaster
import `in`.smc.EmployeeConnect.R

import java.util.ArrayList

class LLBandwidthMasterAdapter(context: Context, models: ArrayList<LLBandwidthMaster>) :
    RecyclerView.Adapter<LLBandwidthMasterAdapter.TypeViewHolder>() {

    /**
     * The models are copied into a new ArrayList, so later adds or removes on the caller's list do
     * not change these rows. The entry objects themselves are still shared with the caller.
     */
    private var bandwidths: List<LLBandwidthMaster> = ArrayList(models)
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val itemView = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return TypeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(bandwidths[position])
    }

    override fun getItemCount(): Int {
        return bandwidths.size
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        /**
         * The row shows only the bandwidth field; no click handling is attached here.
         */
        fun bind(objectCSLLData: LLBandwidthMaster) {
            tvText.text = objectCSLLData.bandwidth
        }
    }
}
