/*
 * A callback for a tap on a list row, given the row's adapter position.
 */
package `in`.smc.Util

/** Told which row of a list was tapped. */
interface RecycleViewClickListener {
    fun onrecycleClick(pos: Int)
}
