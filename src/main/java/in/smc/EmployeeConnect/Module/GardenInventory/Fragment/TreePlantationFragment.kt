/*
 * Edits the signed-in employee's tree plantation as numbered plant rows and saves them. Loading
 * the plantation supplies both the plant names the add dialog offers and the rows already stored;
 * each row is drawn by an AddPlantRunnable run on the UI thread. save sends listTPlantationDetail
 * as it stands, and removing a row redraws all rows from the remaining ones so the numbers run
 * from 1 without gaps.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Req.TreePlantation.PlantDetailsDTO
import `in`.smc.EmployeeConnect.DTO.Req.TreePlantation.ReqPlantation
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.DTO.Res.TreePlantation.ResPlantation
import `in`.smc.EmployeeConnect.R

/** The plants of the employee's tree plantation: rows are added from a dialog, removed after a confirmation, and saved. */
class TreePlantationFragment : BaseFragment() {
    /**
     * Container of the row views; showRows empties it before drawing again.
     */
    lateinit var plantsDataView: LinearLayout
    /**
     * The rows that save sends; showRows clears it, and a new row is numbered from its size plus
     * one.
     */
    val listTPlantationDetail: MutableList<PlantDetailsDTO> = ArrayList()

    /** The plants that can be added. */
    var LIST_TPPlant: List<String> = emptyList()
    private var addDialog: AddNewPlantDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tree_plantation, container, false)
        plantsDataView = view.findViewById(R.id.plantsDataView)
        view.findViewById<Button>(R.id.button_save).setOnClickListener { save() }
        post(WsConstants.GET_PLANTATION, ObjBaseReq(AppSession.getUserId()), ResPlantation::class.java,
            { it.isValid }, { it.statusDescription }) { plantation ->
            LIST_TPPlant = plantation.plantNames
            // The add button is wired only after the plantation loads, so LIST_TPPlant already
            // holds the plant names when the dialog can open.
            view.findViewById<Button>(R.id.button_add_plant).setOnClickListener(AddNewPlantDialogOpenListener(AddNewPlantDialog(this)))
            showRows(plantation.plants)
        }
        return view
    }

    /** Shows [plants] as the rows, numbered from 1. */
    private fun showRows(plants: List<PlantDetailsDTO>) {
        plantsDataView.removeAllViews()
        listTPlantationDetail.clear()
        // Rows are numbered from 1 by list index, so three plants get the numbers 1, 2 and 3.
        plants.forEachIndexed { index, plant -> requireActivity().runOnUiThread(AddPlantRunnable(this, plant, index + 1, true)) }
    }

    fun openDialogPlants(plants: List<String>) {
        // Kept so that closePlantDialog can dismiss this instance later.
        addDialog = AddNewPlantDialog(this).also { it.show(plants) }
    }

    fun closePlantDialog() {
        addDialog?.dismiss()
        addDialog = null
    }

    /** Asks before removing the plant of row [rowNo]. */
    fun removePlantDialog(plant: PlantDetailsDTO, rowNo: Int) {
        // rowNo is 1-based, so removing row 2 drops index 1; filterIndexed builds its new list
        // before showRows clears listTPlantationDetail.
        AlertDialog.Builder(requireActivity()).setMessage("Remove row $rowNo, ${plant.noofPlant} ${plant.plantName}?")
            .setPositiveButton("Yes") { _, _ -> showRows(listTPlantationDetail.filterIndexed { index, _ -> index != rowNo - 1 }) }
            .setNegativeButton("No", RemovePlantDialogCancelListener).show()
    }

    private fun save() = post(WsConstants.SAVE_PLANTATION, ReqPlantation(AppSession.getUserId(), listTPlantationDetail),
        DefaultResDTO::class.java, { it.isValid }, { it.statusDescription }) {
        AppGlobal.showSuccessSnackBar(requireActivity(), it.statusDescription)
    }

    /** The dialog that adds a plant and its count as a new row. */
    class AddNewPlantDialog(val fragment: TreePlantationFragment) {
        /**
         * Null until show runs, so dismiss does nothing before then.
         */
        private var dialog: Dialog? = null

        fun show(plants: List<String>) {
            val activity = fragment.requireActivity()
            val content = activity.layoutInflater.inflate(R.layout.dialog_add_plant, null)
            val plant = content.findViewById<Spinner>(R.id.spinner_plant)
            plant.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, plants)
            val count = content.findViewById<EditText>(R.id.edit_count)
            content.findViewById<Button>(R.id.button_close).setOnClickListener(AddNewPlantDialogCloseListener(this))
            content.findViewById<Button>(R.id.button_add).setOnClickListener {
                // A blank, non-numeric, zero or negative count keeps the dialog open and puts an
                // error on the field.
                val number = count.text.toString().toIntOrNull()
                if (number == null || number <= 0) {
                    count.error = "Enter the number of plants"
                    return@setOnClickListener
                }
                // The spinner's items are the plant name strings, so the selected item can be cast
                // to String.
                val row = PlantDetailsDTO(plant.selectedItem as String, number)
                // The new row takes the next number, for example 4 when three rows exist.
                activity.runOnUiThread(AddPlantRunnable(fragment, row, fragment.listTPlantationDetail.size + 1, true))
                fragment.closePlantDialog()
            }
            dialog = AlertDialog.Builder(activity).setTitle("Add Plant").setView(content).show()
        }

        fun dismiss() = dialog?.dismiss()
    }
}
