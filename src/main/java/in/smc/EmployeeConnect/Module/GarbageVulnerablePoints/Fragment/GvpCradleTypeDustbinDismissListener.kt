package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

/**
 * The dialog is read from the holder at click time, so it can be assigned after this listener is
 * built. If it is still null, the click does nothing.
 */
internal class GvpCradleTypeDustbinDismissListener(val alertDialog: Ref.ObjectRef<AlertDialog>) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        alertDialog.element?.dismiss()
    }
}
