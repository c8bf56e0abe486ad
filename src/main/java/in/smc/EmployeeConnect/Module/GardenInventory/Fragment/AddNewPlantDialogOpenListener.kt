/*
 * Click handler that makes the dialog's fragment open its plants dialog, passing the fragment's
 * LIST_TPPlant as it stands at click time.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.view.View

class AddNewPlantDialogOpenListener(private val dialog: TreePlantationFragment.AddNewPlantDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.fragment.openDialogPlants(dialog.fragment.LIST_TPPlant)
    }
}
