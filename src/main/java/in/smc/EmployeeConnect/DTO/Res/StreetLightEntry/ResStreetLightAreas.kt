/*
 * Holds a validity flag, a status description and a list of areas that is null until supplied.
 */
package `in`.smc.EmployeeConnect.DTO.Res.StreetLightEntry

/** The areas whose street lights are entered. */
class ResStreetLightAreas {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<StreetLightAreaDTO>? = null
}
