/*
 * Stateless dialog button handler that dismisses the dialog without invoking any cancel listener.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.content.DialogInterface

object BuilderDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }
}
