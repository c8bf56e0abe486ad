/*
 * Stateless dialog button handler that cancels the attached dialog, so any cancel listener set on
 * it runs.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.content.DialogInterface

object ConfirmClearCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface,
                         id: Int) {
        dialog.cancel()
    }
}
