/*
 * Shows street-light area names in a RecyclerView, one layout_spinner row per area, and narrows
 * them by a text query. The adapter keeps two copies of the given models: LIST is what is
 * displayed and what filter rewrites, while arraylist stays the full set that every filter pass
 * reads from.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import `in`.smc.EmployeeConnect.DTO.Res.StreetLightEntry.StreetLightAreaDTO
import `in`.smc.EmployeeConnect.R

import java.util.Locale

class StreetLightAreaNameAdapter(context: Context, models: ArrayList<StreetLightAreaDTO>) : androidx.recyclerview.widget.RecyclerView.Adapter<StreetLightAreaNameAdapter.TypeViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Displayed rows, which filter clears and refills and the list property returns.
     */
    private val LIST: MutableList<StreetLightAreaDTO>
    /**
     * Unfiltered copy that nothing changes after init, so an empty query brings every area back.
     */
    private val arraylist: ArrayList<StreetLightAreaDTO>

    init {
        this.LIST = ArrayList(models)
        this.arraylist = ArrayList()
        arraylist.addAll(LIST)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(LIST[position])
    }

    override fun getItemCount(): Int {
        return LIST.size
    }

    inner class TypeViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        private val tvText: TextView

        init {
            tvText = itemView.findViewById(R.id.lbl_title)
        }

        fun bind(objectPlantData: StreetLightAreaDTO) {
            tvText.text = objectPlantData.areaName
        }
    }

    val list: List<StreetLightAreaDTO>?
        get() = LIST

    fun filter(charText: String) {
        var charText = charText
        charText = charText.toLowerCase(Locale.getDefault())
        LIST.clear()
        if (charText.length == 0) {
            LIST.addAll(arraylist)
        } else {
            for (bc in arraylist) {
                // Case-insensitive substring match: the query "NOR" becomes "nor" and matches
                // "North Zone". Every areaName must be non-null here.
                if (bc.areaName!!.toLowerCase(Locale.getDefault()).contains(charText)) {
                    LIST.add(bc)
                }
            }
        }
        // Full refresh, since any number of rows may have changed.
        notifyDataSetChanged()
    }
}
