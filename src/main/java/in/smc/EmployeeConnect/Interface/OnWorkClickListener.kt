/*
 * Callback that asks the receiver to scroll to the given list position.
 */
package `in`.smc.EmployeeConnect.Interface

interface OnWorkClickListener {
    fun scrollToPosition(position: Int)
}
