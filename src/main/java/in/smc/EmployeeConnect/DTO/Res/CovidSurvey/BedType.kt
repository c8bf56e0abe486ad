/*
 * A single nullable text field naming the bed type.
 */
package `in`.smc.EmployeeConnect.DTO.Res.CovidSurvey

/** A type of hospital bed. */
class BedType {
    var bedType: String? = null
}
