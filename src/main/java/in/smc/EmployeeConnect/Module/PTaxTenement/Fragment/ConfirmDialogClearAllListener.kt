/*
 * Closes the dialog it is attached to by cancelling it, whichever button was pressed.
 */
package `in`.smc.EmployeeConnect.Module.PTaxTenement.Fragment

import android.content.DialogInterface

internal object ConfirmDialogClearAllListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
