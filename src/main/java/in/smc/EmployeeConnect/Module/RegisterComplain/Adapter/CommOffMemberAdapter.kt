/*
 * Shows a list of members in a RecyclerView, one name per row. animateTo turns the current list
 * into a new one in three passes: removals, then insertions, then moves. Each change goes through
 * removeItem, addItem or moveItem, so the list and its notify call stay in step. Matching relies
 * on the models' equals through contains and indexOf.
 */
package `in`.smc.EmployeeConnect.Module.RegisterComplain.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Model.MemberRes
import `in`.smc.EmployeeConnect.R

class CommOffMemberAdapter(context: Context, models: List<MemberRes>) : RecyclerView.Adapter<CommOffMemberAdapter.CategoryViewHolder>() {

    /**
     * Copied into the adapter's own mutable list, so edits here leave the caller's list unchanged.
     */
    private var mModels: MutableList<MemberRes> = ArrayList(models)
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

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

    /**
     * Returns the adapter's live list, not a copy.
     */
    fun getmModels(): List<MemberRes>? {
        return mModels
    }

    /**
     * Example: current [A, B, C], new [C, A, D]. Removing B leaves [A, C]. D is inserted at 2,
     * giving [A, C, D]. The move pass, walking from the end, moves A from 0 to 1, which gives [C,
     * A, D]. Removals run first so that insertion indices count only the items that remain.
     */
    fun animateTo(models: List<MemberRes>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<MemberRes>) {
        // Walks from the end so that removing index i leaves the indices still to be checked
        // unchanged.
        for (i in mModels.size - 1 downTo 0) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<MemberRes>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!mModels.contains(model)) {
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<MemberRes>) {
        for (toPosition in newModels.size - 1 downTo 0) {
            val model = newModels[toPosition]
            val fromPosition = mModels.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): MemberRes {
        val model = mModels.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: MemberRes) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The item is taken out before it is put back, so toPosition indexes the shortened list.
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView = itemView.findViewById(R.id.lbl_title)

        fun bind(model: MemberRes) {
            tvText.text = model.name
        }
    }
}
