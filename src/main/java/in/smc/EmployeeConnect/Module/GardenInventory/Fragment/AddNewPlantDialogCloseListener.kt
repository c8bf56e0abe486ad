/*
 * Click handler that tells the add-plant dialog's fragment to close its plant dialog; it ignores
 * the clicked view.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.view.View

class AddNewPlantDialogCloseListener(
    private val dialog: TreePlantationFragment.AddNewPlantDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.fragment.closePlantDialog()
    }
}
