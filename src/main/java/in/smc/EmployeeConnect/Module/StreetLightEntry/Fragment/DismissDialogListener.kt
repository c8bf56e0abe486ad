/*
 * Dialog button handler that dismisses its dialog without cancelling it, for any button.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry.Fragment

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
