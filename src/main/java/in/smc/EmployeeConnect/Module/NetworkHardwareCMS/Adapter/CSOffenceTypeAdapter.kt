/*
 * Shows each OffenceByTypeDTO's offence text in a layout_spinner row, backed by a private mutable
 * copy of the constructor list. animateTo brings that copy to a new list through separate removal,
 * addition and move passes. Each pass changes mModels and sends the matching notifyItem call
 * immediately, so the adapter's contents and RecyclerView's view of them stay in step. Items are
 * matched with equals through contains and indexOf.
 */
package `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.Module.ChallanSystem.DTO.Res.OffenceByTypeDTO
import `in`.smc.EmployeeConnect.R

class CSOffenceTypeAdapter(context: Context, models: List<OffenceByTypeDTO>) : RecyclerView.Adapter<CSOffenceTypeAdapter.CategoryViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Copying the list keeps outside changes to the caller's list from altering the rows without a
     * notification.
     */
    private val mModels: MutableList<OffenceByTypeDTO> = ArrayList(models)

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

        fun bind(model: OffenceByTypeDTO) {
            tvText.text = model.offence

        }
    }

    /**
     * The returned list is the adapter's own storage, so it reflects every later add, remove and
     * move.
     */
    fun getmModels(): List<OffenceByTypeDTO>? {
        return mModels
    }

    /**
     * Example: [A] to [B,A]. There are no removals; B is missing, so it is inserted at 0, giving
     * [B,A]; A is already at index 1, so no move is needed.
     */
    fun animateTo(models: List<OffenceByTypeDTO>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<OffenceByTypeDTO>) {
        // Removals run backwards so that deleting index i never shifts an index still to be
        // checked.
        var i = mModels.size - 1
        while (i >= 0) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
            i--
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<OffenceByTypeDTO>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!mModels.contains(model)) {
                // Index i is valid because every item before it in newModels is already in mModels
                // at that point.
                addItem(i, model)
            }
            i++
        }

    }

    private fun applyAndAnimateMovedItems(newModels: List<OffenceByTypeDTO>) {
        // Reverse order settles later positions first, and each lookup re-reads the current index
        // after earlier moves.
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = mModels.indexOf(model)
            // Items already in place, and items not found (index -1), are skipped.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): OffenceByTypeDTO {
        val model = mModels.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: OffenceByTypeDTO) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    /**
     * The item is removed and reinserted, so the items in between shift by one, matching what
     * notifyItemMoved reports.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }
}
