/*
 * Dismisses the AlertDialog held in a shared AtomicReference when a dialog button is clicked, so
 * the dialog can be stored after construction; an empty holder does nothing.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import java.util.concurrent.atomic.AtomicReference

internal class GvpCradleTypeDustbinDismissListener(val alertDialog: AtomicReference<AlertDialog>) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        alertDialog.get()?.dismiss()
    }
}
