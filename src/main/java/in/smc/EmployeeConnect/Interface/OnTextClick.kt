/*
 * Four click callbacks, one for each text slot in a row, each given the row position.
 */
package `in`.smc.EmployeeConnect.Interface

interface OnTextClick {

    fun on1sttxtClick(pos:Int)

    fun on2ndtxtClick(pos:Int)

    fun on3rdtxtClick(pos:Int)

    fun on4thtxtClick(pos:Int)

}
