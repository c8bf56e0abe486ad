/*
 * Callback that reports an item being checked or unchecked, with the item and its position.
 */
package `in`.smc.EmployeeConnect.Interface

interface OnItemChecked {
    fun onItemChecked(obj: Any, pos: Int, ischecked: Boolean)
}
