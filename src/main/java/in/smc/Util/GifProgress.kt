/*
 * Holds one AlertDialog with a spinning ProgressBar for the whole process, through the companion
 * instance. showTitledProgress reuses the dialog while it shows for the same activity. Otherwise
 * it dismisses the old dialog and builds a new one owned by the caller. dismissProgress always
 * drops the reference, so the next show builds afresh.
 */
package `in`.smc.Util

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/** The one progress dialog of the app's location screens, with a title and a message. */
class GifProgress private constructor() {
    private var dialog: AlertDialog? = null

    val isDialogShowing: Boolean
        get() = dialog?.isShowing == true

    /** Shows the dialog on [activity], or updates its texts while it shows. */
    fun showTitledProgress(activity: Activity, title: String, message: String, cancelable: Boolean) {
        val shown = dialog
        // A dialog still showing for another activity is never retitled; it is replaced.
        if (shown != null && shown.isShowing && shown.ownerActivity == activity) {
            shown.setTitle(title)
            shown.setMessage(message)
            return
        }
        dismissProgress()
        dialog = AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(ProgressBar(activity))
            .setCancelable(cancelable).create().also {
                it.setOwnerActivity(activity)
                it.show()
            }
    }

    fun dismissProgress() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        // Clearing the field also drops the reference to the old activity.
        dialog = null
    }

    companion object {
        private val instance = GifProgress()

        @JvmStatic
        fun getInstance() = instance
    }
}
