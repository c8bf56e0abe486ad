/*
 * Binds one complaint row by hand. Setting position or complain writes straight into TextViews
 * that are found once, in the constructor, and the click handler arrives through setClickListener.
 * Both complain and setClickListener call bindClicks, so the two can be set in either order and
 * the handlers always see the latest pair.
 */
package `in`.smc.EmployeeConnect.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import `in`.smc.EmployeeConnect.DTO.Res.RegisterComplain.ComplainListRes
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Adapter.ComplainListAdapter
import `in`.smc.EmployeeConnect.R

/** The binding of `list_complaint`: a complaint row, its number in the list and its click handlers. */
class ListComplaintBinding(root: View) : ViewDataBinding(root) {
    private val textPosition: TextView = root.findViewById(R.id.text_position)
    private val textComplaintNo: TextView = root.findViewById(R.id.text_complaint_no)
    private val textComplaintDate: TextView = root.findViewById(R.id.text_complaint_date)
    private val textCategory: TextView = root.findViewById(R.id.text_category)
    private val textDescription: TextView = root.findViewById(R.id.text_description)
    private val textCitizen: TextView = root.findViewById(R.id.text_citizen)
    private val buttonCall: View = root.findViewById(R.id.button_call)
    private val layoutComplaint: View = root.findViewById(R.id.layout_complaint)
    private var clickListener: ComplainListAdapter.ClickListeners? = null

    var position: Int = 0
        set(value) {
            field = value
            // Position 3 shows as "3.".
            textPosition.text = "$value."
        }

    var complain: ComplainListRes.ComplainListDTO? = null
        set(value) {
            field = value
            textComplaintNo.text = value?.complaintNo
            textComplaintDate.text = value?.complaintDate
            textCategory.text = value?.category
            textDescription.text = value?.description
            // With a null complaint, every text, this one included, is set to null.
            textCitizen.text = value?.let { "${it.citizenName} (${it.contactNo})" }
            bindClicks()
        }

    fun setClickListener(clickListener: ComplainListAdapter.ClickListeners?) {
        this.clickListener = clickListener
        bindClicks()
    }

    /**
     * The handlers capture the listener and the complaint as they are at this call, which is why
     * both setters call it again. A tap does nothing while either of them is null.
     */
    private fun bindClicks() {
        val listener = clickListener
        val model = complain
        buttonCall.setOnClickListener { view -> if (listener != null && model != null) listener.btnCallClicked(view, model.contactNo) }
        layoutComplaint.setOnClickListener { view -> if (listener != null && model != null) listener.layoutCompClicked(view, model) }
    }
}
