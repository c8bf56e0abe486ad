/*
 * Declares a single callback that receives an item position as an Int.
 */
package `in`.smc.EmployeeConnect.Module.VaccineSurvey.Interface

interface DeleteItemClick {
    fun deldata(position : Int)
}
