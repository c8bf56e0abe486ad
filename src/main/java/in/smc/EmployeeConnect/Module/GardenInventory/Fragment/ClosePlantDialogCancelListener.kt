/*
 * Stateless dialog button handler that cancels the dialog, so any cancel listener runs before it
 * closes.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.content.DialogInterface

object ClosePlantDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface,
                         id: Int) {
        dialog.cancel()
    }
}
