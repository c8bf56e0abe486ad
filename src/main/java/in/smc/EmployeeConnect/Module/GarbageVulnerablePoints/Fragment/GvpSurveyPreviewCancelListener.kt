/*
 * Cancels the given AlertDialog whenever the view this listener is attached to is clicked.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class GvpSurveyPreviewCancelListener(val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.cancel()
    }
}
