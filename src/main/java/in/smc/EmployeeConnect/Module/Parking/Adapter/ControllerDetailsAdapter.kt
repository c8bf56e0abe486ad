/*
 * Shows one row per LstControllerDTO with the controller ID, the total sensor count and the faulty
 * sensor count, for use in DashboardFragment. Rows are display-only: bind sets no click handling,
 * and the fragment reference is stored but never used here.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin.LstControllerDTO
import `in`.smc.EmployeeConnect.Module.Parking.Fragment.DashboardFragment
import `in`.smc.EmployeeConnect.R

class ControllerDetailsAdapter(val context: Context,
                               val fragment : DashboardFragment,
                               list_ : List<LstControllerDTO>) :
    RecyclerView.Adapter<ControllerDetailsAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Public backing list; after reassigning it, the caller must notify the adapter for the
     * RecyclerView to redraw.
     */
    var controllerList = list_

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.list_item_controller_details, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = controllerList[position]
        holder.bind(data, position)
    }

    override fun getItemCount(): Int {
        return controllerList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvControllerID: TextView = itemView.findViewById(R.id.tvControllerID)
        private val tvTotalSensor: TextView = itemView.findViewById(R.id.tvTotalSensor)
        private val tvFaultySensor: TextView = itemView.findViewById(R.id.tvFaultySensor)

        @SuppressLint("SetTextI18n")
        fun bind(dto: LstControllerDTO, position: Int) {
            tvControllerID.text = dto.CONTROLLER_ID
            // Counts are turned into text with string templates, e.g. TOTAL_SENSOR 8 shows "8".
            // This avoids setText(Int), which would look the number up as a string resource ID.
            tvTotalSensor.text = "${dto.TOTAL_SENSOR}"
            tvFaultySensor.text = "${dto.FAULTY_SENSOR}"
        }

    }
}
