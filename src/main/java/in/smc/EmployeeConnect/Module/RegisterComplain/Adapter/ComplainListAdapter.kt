/*
 * Binds complaint records into data-bound list rows, numbering the rows from 1. The
 * group-complaint view is shown only when the list was not opened from complaint registration.
 * Taps go through a ClickListeners instance set on each binding. Tapping a complaint passes its
 * record to the hosting fragment, which must implement OnRecyclerClick. The call button dials the
 * contact number only when call permission is granted. animateTo reshapes the list with removals,
 * insertions and moves, each paired with its notify call.
 */
package `in`.smc.EmployeeConnect.Module.RegisterComplain.Adapter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.DTO.Res.RegisterComplain.ComplainListRes
import `in`.smc.EmployeeConnect.Interface.OnRecyclerClick
import `in`.smc.EmployeeConnect.R
import `in`.smc.EmployeeConnect.databinding.ListComplaintBinding

/**
 * The fragment is cast to OnRecyclerClick during construction, so a fragment that does not
 * implement it throws ClassCastException here.
 */
class ComplainListAdapter(mContext: Context?, complains: List<ComplainListRes.ComplainListDTO>, fragment: Fragment, fromRegisterComplaint: Boolean) : RecyclerView.Adapter<ComplainListAdapter.CategoryViewHolder>() {

    var mContext: Context? = mContext
    /**
     * A copy of the given list, so removals, additions and moves leave the caller's list
     * unchanged.
     */
    private val complains: MutableList<ComplainListRes.ComplainListDTO>
    private var mInflater: LayoutInflater? = null
    private var onRecyclerClick: OnRecyclerClick
    private var isfromRegisterComplaint = false

    init {
        this.mInflater = LayoutInflater.from(mContext)
        onRecyclerClick = fragment as OnRecyclerClick
        this.complains = ArrayList(complains)
        this.isfromRegisterComplaint = fromRegisterComplaint
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // Builds the inflater from the parent's context if none was set up in init.
        if (mInflater == null) {
            this.mInflater = LayoutInflater.from(parent.context)
        }
        val binding: ListComplaintBinding = DataBindingUtil.inflate(mInflater!!, R.layout.list_complaint, parent, false)
        // Each row gets its own ClickListeners, and the layout calls its methods for row and
        // call-button taps.
        binding.setClickListener(ClickListeners())
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The displayed number is 1-based, so position 0 shows 1.
        holder.binding.position = position + 1
        holder.binding.complain = complains[position]
        holder.bind(complains[position])
    }

    override fun getItemCount(): Int {
        return complains.size
    }

    /**
     * Example: current [X, Y, Z], new [Z, Y]. Removal drops X, leaving [Y, Z]. There is nothing to
     * add. Moving from the end puts Y at 1 and then Z at 0, which gives [Z, Y].
     */
    fun animateTo(complains: List<ComplainListRes.ComplainListDTO>) {
        applyAndAnimateRemovals(complains)
        applyAndAnimateAdditions(complains)
        applyAndAnimateMovedItems(complains)
    }

    private fun applyAndAnimateRemovals(newComplains: List<ComplainListRes.ComplainListDTO>) {
        // Walks backwards so that each removal leaves the unvisited indices where they were.
        for (i in complains.size - 1 downTo 0) {
            val model = complains[i]
            if (!newComplains.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newComplains: List<ComplainListRes.ComplainListDTO>) {
        var i = 0
        val count = newComplains.size
        while (i < count) {
            val model = newComplains[i]
            if (!complains.contains(model)) {
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newComplains: List<ComplainListRes.ComplainListDTO>) {
        // Walks target positions from the end and moves each out-of-place record to its target
        // index; matching uses the records' equals.
        for (toPosition in newComplains.size - 1 downTo 0) {
            val model = newComplains[toPosition]
            val fromPosition = complains.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): ComplainListRes.ComplainListDTO {
        val model = complains.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ComplainListRes.ComplainListDTO) {
        complains.add(position, model)
        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = complains.removeAt(fromPosition)
        complains.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Example: null gives "N/A", "" gives "N/A", "abc" stays "abc".
     */
    fun validateString(str: String?): String {
        if (str == null || str.equals("", ignoreCase = true)) {
            return "N/A"
        }
        return str
    }

    inner class CategoryViewHolder(val binding: ListComplaintBinding) : RecyclerView.ViewHolder(binding.root) {

        private val groupComplaintCheckBox: TextView = itemView.findViewById(R.id.groupComplaintCheckBox)

        fun bind(model: ComplainListRes.ComplainListDTO) {
            // Visible for lists not opened from complaint registration, and gone otherwise.
            if (!isfromRegisterComplaint) {
                groupComplaintCheckBox.visibility = View.VISIBLE
            } else {
                groupComplaintCheckBox.visibility = View.GONE
            }
        }

    }

    inner class ClickListeners {

        fun btnCallClicked(view: View, contactNo: String) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$contactNo")
            // 0 is PackageManager.PERMISSION_GRANTED. Without CALL_PHONE the tap returns quietly
            // and does not request the permission. mContext must not be null here.
            if (ActivityCompat.checkSelfPermission(mContext!!, Manifest.permission.CALL_PHONE) != 0) {
                return
            }
            mContext!!.startActivity(intent)
        }

        fun layoutCompClicked(view: View, model: ComplainListRes.ComplainListDTO) {
            // Hands the tapped record to the hosting fragment through OnRecyclerClick.
            onRecyclerClick.onRecycleViewClick(model)
        }

    }


}
