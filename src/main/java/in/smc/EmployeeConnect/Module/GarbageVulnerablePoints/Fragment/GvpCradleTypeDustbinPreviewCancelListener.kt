/*
 * Cancels the given AlertDialog on any click of the view this is attached to, which also runs the
 * dialog's cancel listener if one is set.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class GvpCradleTypeDustbinPreviewCancelListener(val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.cancel()
    }
}
