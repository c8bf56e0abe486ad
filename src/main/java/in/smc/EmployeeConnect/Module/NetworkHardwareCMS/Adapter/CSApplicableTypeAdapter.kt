/*
 * Shows each OffenceSubTypeApplicableDTO's applicableOn text in a layout_spinner row, backed by
 * the adapter's own mutable copy of the list. animateTo turns that copy into a new list in three
 * passes: removals, additions, then moves. Each pass edits mModels and issues the matching
 * notifyItem call at once, so RecyclerView can animate each change. Matching uses contains and
 * indexOf, so it depends on the DTO's equals, and equal duplicates resolve to their first
 * occurrence.
 */
package `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.Module.ChallanSystem.DTO.Res.OffenceSubTypeApplicableDTO
import `in`.smc.EmployeeConnect.R

class CSApplicableTypeAdapter(context: Context, models: List<OffenceSubTypeApplicableDTO>) : RecyclerView.Adapter<CSApplicableTypeAdapter.CategoryViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mModels: MutableList<OffenceSubTypeApplicableDTO>

    init {
        // The constructor list is copied, so later changes to the caller's list do not reach the
        // adapter unless passed through animateTo.
        mModels = ArrayList(models)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = mInflater.inflate(R.layout.layout_spinner, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(mModels[position])
    }

    override fun getItemCount(): Int {
        return mModels.size
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(model: OffenceSubTypeApplicableDTO) {
            tvText.text = model.applicableOn

        }
    }

    /**
     * Returns the live internal list, not a snapshot, typed as read-only.
     */
    fun getmModels(): List<OffenceSubTypeApplicableDTO>? {
        return mModels
    }

    /**
     * Order matters: removing first leaves only survivors, so additions can insert at their target
     * index and the move pass only has to reorder. Example: [A,B,C] to [C,A] removes B to give
     * [A,C], adds nothing, then moves A from 0 to 1, giving [C,A].
     */
    fun animateTo(models: List<OffenceSubTypeApplicableDTO>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<OffenceSubTypeApplicableDTO>) {
        // Walking from the end means each removeAt leaves the indices not yet visited unchanged.
        var i = mModels.size - 1
        while (i >= 0) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
            i--
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<OffenceSubTypeApplicableDTO>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!mModels.contains(model)) {
                // Inserting at the item's index in the new list places it where the new order
                // expects, given that the earlier entries are already present.
                addItem(i, model)
            }
            i++
        }

    }

    private fun applyAndAnimateMovedItems(newModels: List<OffenceSubTypeApplicableDTO>) {
        // Going from the last target position down fixes the tail first, and indexOf finds each
        // item's current spot after earlier moves.
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = mModels.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): OffenceSubTypeApplicableDTO {
        val model = mModels.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: OffenceSubTypeApplicableDTO) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The item is taken out and reinserted, so items between the two positions shift by one,
        // matching what notifyItemMoved reports.
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }
}
