/*
 * Stateless dialog button handler that cancels the attached dialog rather than dismissing it, so
 * cancel listeners fire.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.content.DialogInterface

object TrimmingScrapeConfirmClearCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface,
                         id: Int) {
        dialog.cancel()
    }
}
