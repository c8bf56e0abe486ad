/*
 * Cancels the supplied AlertDialog whenever the view this listener is set on is clicked.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class GvpMonitoringPreviewCancelListener(val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.cancel()
    }
}
