/*
 * Lists general meetings in a RecyclerView, each row showing a committee description and meeting
 * date, with one row at a time marked as selected. The adapter works on its own copy of the list.
 * animateTo brings that copy in line with a new list through removals, additions and moves,
 * matching items by equals. Tapping a card records its position in selectedPosition and redraws
 * all rows so that only that card shows the marker, and fetchSelectedPosition exposes the choice.
 */
package `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.SecretaryAttendance.GeneralMeetingDTO
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.CustomTextView
import `in`.smc.Util.IconFont.widget.IconTextView

class SecretaryGeneralMeetingAdapter(private val mContext: Context, models: ArrayList<GeneralMeetingDTO>) : RecyclerView.Adapter<SecretaryGeneralMeetingAdapter.CategoryViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mModels: ArrayList<GeneralMeetingDTO> = ArrayList(models)
    /**
     * -1 means no card is selected yet; a card tap sets it.
     */
    var selectedPosition=-1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = mInflater.inflate(R.layout.layout_secretary_general_meeting_view, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(position,mModels[position])
    }

    override fun getItemCount(): Int {
        return mModels.size
    }

    /**
     * Example: current [A,B,C] and new [C,A,D]. Removal drops B, giving [A,C]. Addition inserts D
     * at index 2, giving [A,C,D]. The move pass then shifts A from 0 to 1, leaving [C,A,D].
     */
    fun animateTo(models: List<GeneralMeetingDTO>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<GeneralMeetingDTO>) {
        // Walks from the end so that removing an index does not shift the positions still to be
        // checked.
        for (i in mModels.indices.reversed()) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<GeneralMeetingDTO>) {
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

    private fun applyAndAnimateMovedItems(newModels: List<GeneralMeetingDTO>) {
        // indexOf finds the first equal item, so duplicates in the list resolve to the earliest
        // match.
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = mModels.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): GeneralMeetingDTO {
        val model = mModels.removeAt(position)
        // Every removal, including those made by animateTo, redraws all rows and shows the Log
        // Deleted snackbar.
        notifyDataSetChanged()
        AppGlobal.showSuccessSnackBar(mContext,"Log Deleted!")
        return model
    }

    fun addItem(position: Int, model: GeneralMeetingDTO) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun validateString(str: String?):String{
        // Null or empty input yields an empty string; anything else is returned unchanged.
        if (str.isNullOrEmpty() || str.equals("",true))
            return ""
        else
            return str
    }

    fun fetchSelectedPosition():Int{
        return selectedPosition
    }

    /**
     * Inner, so it reads and writes the adapter's selectedPosition and triggers its refresh.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val txtTiltle: CustomTextView = itemView.findViewById(R.id.txtTiltle)
        private val txtDate: TextView = itemView.findViewById(R.id.txtDate)
        private val ivTick: IconTextView = itemView.findViewById(R.id.ivTick)
        private val linearSelected: LinearLayout = itemView.findViewById(R.id.linearSelected)
        private val mainCard: CardView = itemView.findViewById(R.id.mainCard)

        @SuppressLint("SetTextI18n")
        fun bind(pos:Int,model: GeneralMeetingDTO) {
            // String concatenation renders a null field as the text null rather than failing.
            txtTiltle.text = "" + model.committeeDescription
            txtDate.text = "" + model.meetingDateTime
            // Compares with the bound position, so after the list changes the marker follows the
            // stored index, not the meeting.
            if (selectedPosition==pos){
                linearSelected.setVisibility(View.VISIBLE)
            }else{
                linearSelected.setVisibility(View.GONE)
            }

            mainCard.setOnClickListener {
                // Stores the card's current position, which insertions and moves change without a
                // rebind. The full refresh hides the marker on the previously selected card.
                selectedPosition=adapterPosition
                notifyDataSetChanged()
            }
        }
    }

}
