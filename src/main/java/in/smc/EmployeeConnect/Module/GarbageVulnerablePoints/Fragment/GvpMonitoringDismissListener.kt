package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import java.util.concurrent.atomic.AtomicReference

/**
 * The holder lets the dialog be set after this listener is created. A null dialog makes the click a
 * no-op.
 */
internal class GvpMonitoringDismissListener(val alertDialog: AtomicReference<AlertDialog>) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        alertDialog.get()?.dismiss()
    }
}
