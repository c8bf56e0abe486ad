/*
 * Callback that hands over a chosen date as separate year, month and day values.
 */
package `in`.smc.EmployeeConnect.Interface

interface DateSetListener {
    fun populateSetDate(year: Int, month: Int, day: Int)
}
