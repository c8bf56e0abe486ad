/*
 * Dialog button handler that cancels its dialog, whatever button index is passed.
 */
package `in`.smc.EmployeeConnect.Module.StreetLightEntry.Fragment

import android.content.DialogInterface

internal object ConfirmClearCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}
