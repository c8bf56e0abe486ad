/*
 * Lists parking collection report rows, one per CollectionReportDTO, showing parking name, vehicle
 * type, vehicle count and total collection. Tapping a row plays the zoom_out animation on the
 * row's right icon. Only when that animation ends does it ask the owning CollectionReportFragment
 * to open transaction details for that row's DTO. The list is a public var, so a caller that swaps
 * it must also notify the adapter for the change to show.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin.CollectionReportDTO
import `in`.smc.EmployeeConnect.Module.Parking.Fragment.CollectionReportFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.widget.IconTextView

class CollectionDetailsListAdapter(val context: Context,
                            val fragment : CollectionReportFragment,
                            zoneWiseParkingList_ : List<CollectionReportDTO>) :
                            RecyclerView.Adapter<CollectionDetailsListAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Backing list read directly by onBindViewHolder and getItemCount; it is not copied.
     */
    var zoneWiseParkingList = zoneWiseParkingList_

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.list_item_collection_details, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = zoneWiseParkingList[position]
        holder.bind(data, position)
    }

    override fun getItemCount(): Int {
        return zoneWiseParkingList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewDataRow: LinearLayout = itemView.findViewById(R.id.viewDataRow)
        private val tvParkingName: TextView = itemView.findViewById(R.id.tvParkingName)
        private val tvVehicleType: TextView = itemView.findViewById(R.id.tvVehicleType)
        private val tvVehicleCounts: TextView = itemView.findViewById(R.id.tvVehicleCounts)
        private val tvCollection: TextView = itemView.findViewById(R.id.tvCollection)

        /**
         * The icon whose animation end triggers navigation; internal so code in the same module
         * can reach it.
         */
        internal val textIcon: IconTextView = itemView.findViewById(R.id.icon_right)

        @SuppressLint("SetTextI18n")
        fun bind(collectionReportDTO: CollectionReportDTO, position: Int) {
            tvParkingName.text = collectionReportDTO.PARKING_NAME
            tvVehicleType.text = collectionReportDTO.VEHICLE_TYPE
            // The count is appended to a fixed suffix, e.g. VEHICLE_COUNT 12 shows "12 Vehicles",
            // and 1 shows "1 Vehicles".
            tvVehicleCounts.text = "${collectionReportDTO.VEHICLE_COUNT} Vehicles"
            // Written as the raw string form of TOTAL_COLLECTION, with no currency or number
            // formatting.
            tvCollection.text = "${collectionReportDTO.TOTAL_COLLECTION}"

            // A new listener is set on every bind and captures this bind's DTO, so a recycled
            // holder always navigates with the row it currently shows.
            viewDataRow.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {

                    val animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {

                        }

                        override fun onAnimationRepeat(animation: Animation) {

                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // Any exception thrown while navigating is printed and swallowed, so a
                            // failed tap leaves the list as it is.
                            try {
                                fragment.moveToTransactionDetails(collectionReportDTO)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                    textIcon.startAnimation(animation)
                }
            })
        }

    }
}
