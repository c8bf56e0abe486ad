/*
 * Feeds RecyclerView rows built from layout_rainfall_log_view with RainfallLogDTO entries, showing
 * the title, a combined description, a formatted date and a share button. The adapter keeps its
 * own copy of the list, and every change goes through removeItem, addItem and moveItem, each of
 * which updates that copy and notifies the view. animateTo brings the copy in line with a new list
 * by running removals, then additions, then moves, in that order. Membership is checked with the
 * DTO's equals.
 */
package `in`.smc.EmployeeConnect.Module.RainfallLog.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.RainfallLog.RainfallLogDTO
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.CustomTextView
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.Util.IconFont.widget.IconTextView

class RainfallLogAdapter(private val mActivity: Activity, fragment: Fragment, models: ArrayList<RainfallLogDTO>) : RecyclerView.Adapter<RainfallLogAdapter.CategoryViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
    private val mModels: ArrayList<RainfallLogDTO>
    /**
     * One icon instance is made per adapter and set as the indicator background of every row.
     */
    var iconShare: Drawable? = IconDrawable(mActivity, FontAwesomeIcons.fa_share_alt).colorRes(R.color.colorPrimary)

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val txtTiltle: CustomTextView = itemView.findViewById(R.id.txtTiltle)
        private val LongDesc: CustomTextView = itemView.findViewById(R.id.LongDesc)
        private val txtDate: CustomTextView = itemView.findViewById(R.id.txtDate)
        private val imgNotif: ImageView = itemView.findViewById(R.id.imgNotif)
        private val tvIndicator: IconTextView = itemView.findViewById(R.id.tvIndicator)
        private val layoutNotif: RelativeLayout = itemView.findViewById(R.id.layoutNotif)
        private val layoutbg: LinearLayout = itemView.findViewById(R.id.bgView)
        private val viewShare: RelativeLayout = itemView.findViewById(R.id.viewShare)

        @SuppressLint("SetTextI18n")
        fun bind(pos: Int, model: RainfallLogDTO) {


            txtTiltle.setText(model.title + "")
            // When both parts are present they are joined with no separator, so "Heavy" and "rain"
            // show as "Heavyrain". One present part shows alone, and none gives an empty text.
            if (model.shortDesc != null && model.longDesc != null) {
                LongDesc.setText(validateString(model.shortDesc) + validateString(model.longDesc))
            } else if (model.shortDesc != null) {
                LongDesc.setText(validateString(model.shortDesc))
            } else if (model.longDesc != null) {
                LongDesc.setText(validateString(model.longDesc))
            } else {
                LongDesc.setText("")
            }
            txtDate.setText(AppGlobal.parseStringFromDateString(model.createdDate))

            // The notification image and the background view are hidden for every row.
            imgNotif.visibility = View.GONE
            layoutbg.visibility = View.GONE


            tvIndicator.setBackground(iconShare)


            // The share text is read from the row's views when the click happens: title, a blank
            // line, the description, a blank line, then "Date : " and the formatted date.
            viewShare.setOnClickListener { v -> AppGlobal.shareContent("Rainfall", model.title.toString() + "\n\n" + LongDesc.getText() + "\n\nDate : " + txtDate.getText(), mActivity) }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(mInflater.inflate(R.layout.layout_rainfall_log_view, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(position, mModels[position])
    }

    override fun getItemCount(): Int {
        return mModels.size
    }


    /**
     * Example: the copy holds [A,B,C] and the new list is [C,A]. The removal step drops B, leaving
     * [A,C], and no items are added. The move step then moves A from 0 to 1, which gives [C,A].
     */
    fun animateTo(models: List<RainfallLogDTO>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<RainfallLogDTO>) {
        // The walk runs from the end, so removing index i never shifts an index still to be
        // visited.
        for (i in mModels.size - 1 downTo 0) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<RainfallLogDTO>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!mModels.contains(model)) {
                // Each missing model is inserted at its index in the new list, and earlier
                // insertions keep later indices lined up.
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<RainfallLogDTO>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            // The position is looked up again on each step, because earlier moves change the copy.
            val fromPosition = mModels.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): RainfallLogDTO {
        val model = mModels.removeAt(position)
        // Each removal redraws the whole list and shows a "Log Deleted!" snackbar, so animateTo
        // shows one per removed item.
        notifyDataSetChanged()
        AppGlobal.showSuccessSnackBar(mActivity, "Log Deleted!")
        return model
    }

    fun addItem(position: Int, model: RainfallLogDTO) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The item is removed and re-added, which shifts the items between the two positions by
        // one, matching notifyItemMoved.
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun validateString(str: String?): String {
        // Returns an empty string for null or empty input and otherwise returns the input
        // unchanged.
        return if (str == null || str.equals("", ignoreCase = true)) {
            ""
        } else {
            str
        }
    }

    init {
        // The caller's list is copied, so later adds, removes and moves change only the adapter's
        // list.
        mModels = ArrayList(models)
    }
}
