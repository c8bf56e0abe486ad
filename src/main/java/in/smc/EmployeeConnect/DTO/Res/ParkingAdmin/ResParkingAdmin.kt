/*
 * Generic over the row type, so one class serves every parking report.
 */
package `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin

/** An answer of the parking administration server: its rows, or why there are none. */
class ResParkingAdmin<T> {
    var isValid: Boolean = false
    var message: String? = null
    var data: ArrayList<T>? = null
}
