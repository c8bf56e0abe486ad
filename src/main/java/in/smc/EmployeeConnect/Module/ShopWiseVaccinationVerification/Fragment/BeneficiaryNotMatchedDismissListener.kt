/*
 * Closes the dialog on any button press, ignoring which one; a null dialog throws
 * NullPointerException through the !! operator.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment

import android.content.DialogInterface

internal object BeneficiaryNotMatchedDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
