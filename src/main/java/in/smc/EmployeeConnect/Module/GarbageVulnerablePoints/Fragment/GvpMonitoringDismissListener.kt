package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

/**
 * The holder lets the dialog be set after this listener is created. A null element makes the click
 * a no-op.
 */
internal class GvpMonitoringDismissListener(val alertDialog: Ref.ObjectRef<AlertDialog>) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        alertDialog.element?.dismiss()
    }
}
