/*
 * Lists ResAssignee rows in a RecyclerView, each showing name, designation and employee number
 * beside two read-only checkboxes. The responsible box is checked when a row's empNo equals
 * responsibleEmpNo, and the assigned box when assEmpNos contains it. assEmpNos is the caller's own
 * list, so getAssignedEmployees both reads and rewrites it.
 */
package `in`.smc.EmployeeConnect.Module.WMS.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.EmployeeConnect.DTO.Res.WMS.ResAssignee
import `in`.smc.EmployeeConnect.R

class AssignedStaffListAdapter(var mContext: Context, models: List<ResAssignee>,

                               val responsibleEmpNo : Int,
                               private val assEmpNos: ArrayList<Int>) : RecyclerView.Adapter<AssignedStaffListAdapter.StaffViewHolder>() {

    /**
     * Copied into a new list, so later changes to the caller's list do not change the rows.
     */
    var mModels: List<ResAssignee> = ArrayList(models)
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(mContext)
    }

    fun getAssignedEmployees(): List<ResAssignee> {

        // drop duplicate employee numbers
        var hSet: HashSet<Int> = HashSet(assEmpNos)
        // Deduplication happens in place on the shared list, so the caller sees it too; the order
        // becomes the HashSet's, e.g. [5, 7, 5] becomes {5, 7}.
        assEmpNos.clear()
        assEmpNos.addAll(hSet)

        var mAssignedList: ArrayList<ResAssignee> = ArrayList()

        // Results follow mModels order, and each model is added once per matching number. After
        // deduplication that means once, unless mModels itself repeats an empNo.
        for (model in mModels) {
            for (assignedEmp in assEmpNos){
                if(model.empNo.equals(assignedEmp)) {
                    mAssignedList.add(model)
                }
            }
        }

        Log.e("Size mAssignedList", "" +mAssignedList.size.toString() )

        return mAssignedList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
        val view = mInflater.inflate(R.layout.row_employee_staff, parent, false)
        return StaffViewHolder(view)
    }

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        val model = mModels[position]
        holder.bind(model)
    }

    override fun getItemCount(): Int {
        return mModels.size
    }


    inner class StaffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvStaff: TextView = itemView.findViewById(R.id.tv_staff)
        private val tvEmployeeno: TextView = itemView.findViewById(R.id.tv_Employeeno)
        private val checkboxIsResponsible: CheckBox = itemView.findViewById(R.id.checkboxIsResponsible)
        private val checkboxIsAssignned: CheckBox = itemView.findViewById(R.id.checkboxIsAssignned)



        init {
            // Taps cannot toggle either box; their state comes only from bind.
            checkboxIsResponsible.isClickable = false
            checkboxIsAssignned.isClickable = false
        }

        @SuppressLint("SetTextI18n") fun bind(model: ResAssignee) {

            checkboxIsResponsible.tag = model.empNo
            checkboxIsAssignned.tag = model.empNo


            tvStaff.text = model.empName + "( " + model.designation + " )"
            tvEmployeeno.text = "" + model.empNo.toString()

            // Both states are recomputed on every bind, so a recycled holder never keeps the
            // previous row's ticks.
            checkboxIsResponsible.isChecked = responsibleEmpNo == checkboxIsResponsible.tag as Int
            checkboxIsAssignned.isChecked = assEmpNos.contains(checkboxIsAssignned.tag as Int)
        }

    }


    fun validateString(st: String?): String {
        var str = st
        // Null or empty input gives "N/A"; anything else, including blank text, comes back
        // unchanged.
        if (str == null || str.equals("", ignoreCase = true)) {
            str = "N/A"
        }
        return str
    }


}
