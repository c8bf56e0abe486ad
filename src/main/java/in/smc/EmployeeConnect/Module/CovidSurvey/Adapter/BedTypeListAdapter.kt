/*
 * Backs a searchable list of bed types: each row shows a BedType's bedType text, and filter
 * narrows the rows to names containing the search text, ignoring case. getBedList returns the
 * shown list itself, so callers see the current filtered rows, and that content changes on the
 * next filter call.
 */
package `in`.smc.EmployeeConnect.Module.CovidSurvey.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.CovidSurvey.BedType
import `in`.smc.EmployeeConnect.R

import java.util.ArrayList
import java.util.Locale

/**
 * `allBedTypes` keeps the full unfiltered set, and `shownBedTypes` is the subset currently shown,
 * which `filter` rewrites in place.
 */
class BedTypeListAdapter(context: Context, models: ArrayList<BedType>) :
    RecyclerView.Adapter<BedTypeListAdapter.TypeViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var allBedTypes: ArrayList<BedType> = ArrayList()
    private var shownBedTypes: MutableList<BedType> = ArrayList(models)


    init {
        // Snapshot of the starting rows; filter always rebuilds from it, so narrowing and then
        // widening a search brings dropped items back.
        this.allBedTypes.addAll(shownBedTypes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(shownBedTypes[position])
    }

    override fun getItemCount(): Int {
        return shownBedTypes.size
    }

    fun getBedList() : List<BedType>? {
        return shownBedTypes
    }

    fun filter(charText: String) {

        // Both sides are lowercased with the default locale, so a search for "Oxy" matches a
        // bedType of "oxygen bed".
        val search = charText.toLowerCase(Locale.getDefault())

        shownBedTypes.clear()
        // An empty search restores every item in its original order.
        if (search.length == 0) {
            shownBedTypes.addAll(allBedTypes)
        } else {
            for (objectData in allBedTypes) {
                // Every bedType must be non-null during a non-empty search, since the !! throws on
                // null.
                if (objectData.bedType?.toLowerCase(Locale.getDefault())!!
                        .contains(search)
                ) {
                    shownBedTypes.add(objectData)
                }
            }
        }
        // A full refresh, because any number of rows may have been removed or restored.
        notifyDataSetChanged()
    }


    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(objectData: BedType) {
            tvText.text = objectData.bedType
        }
    }
}
