/*
 * Shows lease line offices as a numbered list whose rows show serial number, office ID, name and
 * circuit ID. Tapping a row passes that office to the owning LeaseLineListFragment through
 * navigateToFragment. Rows are read from officesLIST, which starts as the constructor list and can
 * be swapped with setDataList.
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.CSLL.LLOfficeData
import `in`.smc.EmployeeConnect.Module.CSLL.Fragment.LeaseLineListFragment
import `in`.smc.EmployeeConnect.R

class CSLLOfficeListAdapter(
    val context: Context,
    val fragment: LeaseLineListFragment,
    val offices: List<LLOfficeData>
) : RecyclerView.Adapter<CSLLOfficeListAdapter.OfficeViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var officesLIST: List<LLOfficeData> = offices

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeViewHolder {
        val itemView = mInflater.inflate(R.layout.list_office_item_cs_ll, parent, false)
        return OfficeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OfficeViewHolder, position: Int) {
        val office = officesLIST[position]
        holder.bind(office,position)
    }

    override fun getItemCount(): Int {
        return officesLIST.size
    }

    /**
     * This only replaces the reference and calls no notify method. The caller has to notify the
     * adapter before the rows show the new list.
     */
    fun setDataList(offices: List<LLOfficeData>) {
        officesLIST = offices
    }

    inner class OfficeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainView: RelativeLayout = itemView.findViewById(R.id.mainView)
        private val txtSrNo: TextView = itemView.findViewById(R.id.txtSrNo)
        private val textOfficeID: TextView = itemView.findViewById(R.id.textOfficeID)
        private val txtOfficeName: TextView = itemView.findViewById(R.id.txtOfficeName)
        private val textCircuitID: TextView = itemView.findViewById(R.id.textCircuitID)

        @SuppressLint("SetTextI18n")
        fun bind(office: LLOfficeData, position: Int) {
            // The serial number counts from one: position 0 shows "1." and position 4 shows "5.".
            txtSrNo.text = (position + 1).toString() + "."
            textOfficeID.text = office.officeId.toString()
            txtOfficeName.text = office.officeName
            textCircuitID.text = office.cktId

           mainView.setOnClickListener {
                // adapterPosition is read at click time, so it can differ from the position given
                // to bind if items moved since then. The office passed is the one captured at
                // bind. This adapter always passes true as the third argument.
                fragment.navigateToFragment(adapterPosition,office,true)
            }
        }
    }
}
