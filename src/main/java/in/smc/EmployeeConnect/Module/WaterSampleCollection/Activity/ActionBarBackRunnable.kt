/*
 * Switches the given action bar's up indicator to the standard back arrow when run; it is posted
 * to a Handler.
 */
package `in`.smc.EmployeeConnect.Module.WaterSampleCollection.Activity

import androidx.appcompat.app.ActionBar

import `in`.smc.EmployeeConnect.R

internal class ActionBarBackRunnable(private val actionBar: ActionBar) : Runnable {

    override fun run() {
        actionBar.setHomeButtonEnabled(false)
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }
}
