/*
 * Binds a list of notification objects to RecyclerView rows and updates that list in place toward
 * a new list. The adapter keeps its own copy of the given models, so later changes to the caller's
 * list only show once animateTo is called. animateTo removes models absent from the new list,
 * inserts new ones at their target index, then moves the rest into order, keeping mModels and the
 * notify calls in step. Row taps are passed as a position to the fragment, which must implement
 * RecycleViewClickListener or construction fails with a cast exception.
 */
package `in`.smc.EmployeeConnect.Module.Home.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.CustomTextView
import `in`.smc.Util.Gcm.ObjNotification
import `in`.smc.Util.IconFont.widget.IconTextView
import `in`.smc.Util.RecycleViewClickListener

import java.util.ArrayList

class NotificationAdapter(
    private val mContext: Context,
    fragment: Fragment,
    models: ArrayList<ObjNotification>
) : RecyclerView.Adapter<NotificationAdapter.CategoryViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private val mModels: ArrayList<ObjNotification> = ArrayList(models)
    internal val recycleViewClickListener: RecycleViewClickListener =
        fragment as RecycleViewClickListener

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val txtTiltle: CustomTextView = itemView.findViewById(R.id.txtTiltle)
        private val txtDesp: CustomTextView = itemView.findViewById(R.id.txtDesp)
        private val txtDate: CustomTextView = itemView.findViewById(R.id.txtDate)
        private val imgNotif: ImageView = itemView.findViewById(R.id.imgNotif)
        private val tvIndicator: IconTextView = itemView.findViewById(R.id.tvIndicator)
        private val layoutNotif: RelativeLayout = itemView.findViewById(R.id.layoutNotif)
        private val layoutbg: LinearLayout = itemView.findViewById(R.id.bgView)

        @SuppressLint("SetTextI18n")
        fun bind(pos: Int, model: ObjNotification) {
            // The row's current position is read at the click, as insertions and moves do not rebind it.
            layoutNotif.setOnClickListener { recycleViewClickListener.onrecycleClick(adapterPosition) }
            txtTiltle.setText(model.getTitle().toString())

            // Both texts are joined with no separator. If both are null, the text is cleared.
            if (model.getShortDesc() != null && model.getLongDesc() != null) {
                txtDesp.text =
                    validateString(model.getShortDesc()) + validateString(model.getLongDesc())

            } else if (model.getShortDesc() != null) {
                txtDesp.text = validateString(model.getShortDesc())

            } else if (model.getLongDesc() != null) {
                txtDesp.text = validateString(model.getLongDesc())

            } else {
                txtDesp.text = ""
            }

            txtDate.setText(AppGlobal.parseStringFromDateString(model.getCreatedDate()))
            // The image and the background view are hidden for every row, whatever the model
            // holds.
            imgNotif.visibility = View.GONE
            layoutbg.visibility = View.GONE
            // The indicator shows when either code is nonzero. For example, application code 0
            // with app type 2 shows it, while both 0 hide it.
            if (model.getMApplicationCode() == 0 && model.getAppType() == 0) {
                tvIndicator.visibility = View.GONE
            } else {
                tvIndicator.visibility = View.VISIBLE
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationAdapter.CategoryViewHolder {
        val v = mInflater.inflate(R.layout.layout_notification, parent, false)

        return CategoryViewHolder(v)
    }

    override fun onBindViewHolder(holder: NotificationAdapter.CategoryViewHolder, position: Int) {
        val model = mModels[position]
        holder.bind(position, model)
    }

    override fun getItemCount(): Int {
        return mModels.size
    }

    // ---------------------Recycler view item animation ----------------------------------
    fun animateTo(models: List<ObjNotification>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ObjNotification>) {
        // Walking from the end means removing index i does not shift the indices still to be
        // visited. For example, old [A,B,C] and new [C] remove index 1 (B), then index 0 (A).
        for (i in mModels.indices.reversed()) {
            val model = mModels[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    /**
     * Inserting in ascending target order means index i is correct once the earlier items are in
     * place. For example, mModels [C] and new [A,C] insert A at 0, giving [A,C]. Membership uses
     * ObjNotification's equals.
     */
    private fun applyAndAnimateAdditions(newModels: List<ObjNotification>) {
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

    private fun applyAndAnimateMovedItems(newModels: List<ObjNotification>) {
        // Walking back from the last target index, each model is moved from wherever it currently
        // sits. For example, mModels [B,A] and new [A,B]: at toPosition 1, B is found at 0 and
        // moved, giving [A,B]; A is already at 0.
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = mModels.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    /**
     * Returns the removed model. It refreshes the whole list rather than one row, and shows the
     * "Notification Deleted!" snackbar once per call, including each removal made by animateTo.
     */
    fun removeItem(position: Int): ObjNotification {
        val model = mModels.removeAt(position)
        notifyDataSetChanged()

        AppGlobal.showSuccessSnackBar(mContext, "Notification Deleted!")
        return model
    }

    fun addItem(position: Int, model: ObjNotification) {
        mModels.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Removing first and then inserting at toPosition in the shortened list gives the same
        // final order that notifyItemMoved describes.
        val model = mModels.removeAt(fromPosition)
        mModels.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }


    /**
     * Null and the empty string both become ""; any other string is returned unchanged, so
     * whitespace-only text is kept.
     */
    fun validateString(str: String?): String {

        return when {
            str == null -> return ""

            str.equals("", true) -> ""
            else -> {
                str
            }

        }
    }

}
