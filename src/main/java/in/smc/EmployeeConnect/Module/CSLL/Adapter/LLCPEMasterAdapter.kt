/*
 * Adapts CPE master entries to rows inflated from layout_spinner. Each row shows the entry's
 * CPEName in lbl_title.
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.CSLL.LLCPEMaster
import `in`.smc.EmployeeConnect.R

import java.util.ArrayList

class LLCPEMasterAdapter(context: Context, models: ArrayList<LLCPEMaster>) :
    RecyclerView.Adapter<LLCPEMasterAdapter.TypeViewHolder>() {

    /**
     * The models are copied into a new ArrayList, so later adds or removes on the caller's list do
     * not change these rows. The entry objects are still shared.
     */
    private var cpes: List<LLCPEMaster> = ArrayList(models)
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val itemView = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return TypeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(cpes[position])
    }

    override fun getItemCount(): Int {
        return cpes.size
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        /**
         * The row shows only CPEName; no click handling is attached here.
         */
        fun bind(objectCSLLData: LLCPEMaster) {
            tvText.text = objectCSLLData.CPEName
        }
    }
}
