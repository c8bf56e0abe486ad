/*
 * Backs a RecyclerView of inlet records with a searchable list. mModels holds the rows currently
 * shown, and tempModels holds the full set taken at construction. filter rebuilds mModels from
 * tempModels by matching the query against zone, area, scheme and location, and bind highlights
 * the matching text using the stored lower-cased query. animateTo instead moves mModels toward a
 * given list with per-item remove, add and move notifications, and leaves tempModels untouched.
 */
package `in`.smc.EmployeeConnect.Module.InletChamber.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.inlet.ResInletDTO
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.CustomTextView

import java.util.Locale

import org.apache.commons.lang3.StringUtils

class InletListAdapter(private val context: Context, models: List<ResInletDTO.ResInlet>) : RecyclerView.Adapter<InletListAdapter.CategoryViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var mModels: MutableList<ResInletDTO.ResInlet> = ArrayList()
    /**
     * Lower-cased query set by filter. bind reads it to decide which fields to highlight, and it
     * stays empty until filter is first called.
     */
    private var searchString: String = ""
    // Unfiltered copy of the models, used as the source for filter()
    private val tempModels = ArrayList<ResInletDTO.ResInlet>()

    init {
        // Copies the caller's list, so later adds, removes and filtering change only the adapter's
        // own copy.
        mModels = ArrayList(models)
        tempModels.addAll(mModels)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = mInflater.inflate(R.layout.list_inlet, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val model = mModels[position]
        holder.bind(model)

    }

    override fun getItemCount(): Int {
        return mModels.size
    }

    /**
     * Turns null or empty input into "N/A", so "" gives "N/A" and "Z1" is returned unchanged.
     */
    fun validateString(str: String?): String {
        var stringToReturn = str
        if (stringToReturn == null || stringToReturn.equals("", ignoreCase = true))
            stringToReturn = "N/A"
        return stringToReturn
    }

    /**
     * The order matters: removals come first, then insertions, then moves. For current [A, B, C]
     * and new [C, A], B is removed to give [A, C], nothing is added, and A moves from 0 to 1 to
     * give [C, A]. Membership is tested with the model's equals.
     */
    fun animateTo(models: List<ResInletDTO.ResInlet>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ResInletDTO.ResInlet>) {
        // Walks from the end so that removing index i does not shift indexes still to be visited.
        for (i in mModels.indices.reversed()) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ResInletDTO.ResInlet>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!mModels.contains(model)) {
                // Inserts at the model's index in newModels, and the move pass corrects any order
                // left wrong.
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ResInletDTO.ResInlet>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = mModels.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): ResInletDTO.ResInlet {
        val model = mModels.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ResInletDTO.ResInlet) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The item is taken out before it is reinserted, so toPosition is an index into the
        // shortened list, as notifyItemMoved expects.
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun filter(charText: String) {
        searchString = charText.toLowerCase()
        val text = charText.toLowerCase(Locale.getDefault())
        // Always rebuilds from tempModels, so a narrower query never searches an already filtered
        // list.
        mModels.clear()
        if (text.length == 0) {
            mModels.addAll(tempModels)
        } else {
            for (inlet in tempModels) {

                // A null field becomes the text "null" in the template instead of throwing.
                val zone = "${inlet.zoneName}".toLowerCase()
                val area = "${inlet.area}".toLowerCase()
                val scheme = "${inlet.tpScheme}".toLowerCase()
                val location = "${inlet.location}".toLowerCase()

                if (zone.contains(text) || area.contains(text) || scheme.contains(text) || location.contains(text)) {
                    mModels.add(inlet)
                }
            }
        }
        // Refreshes every row, which also reruns bind so the highlights follow the new query.
        notifyDataSetChanged()
    }

    /**
     * This is an inner class so bind can read the adapter's searchString and context.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val txtInletID: TextView = itemView.findViewById(R.id.txtInletID)

        private val txtZone: CustomTextView = itemView.findViewById(R.id.txtZone)

        private val txtScheme: CustomTextView = itemView.findViewById(R.id.txtScheme)

        private val txtArea: TextView = itemView.findViewById(R.id.txtArea)

        private val txtLocation: TextView = itemView.findViewById(R.id.txtLocation)

        @SuppressLint("SetTextI18n")
        fun bind(model: ResInletDTO.ResInlet) {

            txtInletID.text = "#${model.id}"
            txtZone.text = model.zoneName
            txtScheme.text = model.tpScheme
            txtArea.text = model.area
            txtLocation.text = model.location

            // StringUtils.lowerCase passes null through and contains returns false for null, so a
            // missing field skips highlighting. An empty searchString matches every non-null
            // field.
            if (StringUtils.contains(StringUtils.lowerCase(model.zoneName), searchString))
                AppGlobal.highlightSearchText(context, txtZone, searchString)
            if (StringUtils.contains(StringUtils.lowerCase(model.tpScheme), searchString))
                AppGlobal.highlightSearchText(context, txtScheme, searchString)
            if (StringUtils.contains(StringUtils.lowerCase(model.area), searchString))
                AppGlobal.highlightSearchText(context, txtArea, searchString)
            if (StringUtils.contains(StringUtils.lowerCase(model.location), searchString))
                AppGlobal.highlightSearchText(context, txtLocation, searchString)
        }
    }
}
