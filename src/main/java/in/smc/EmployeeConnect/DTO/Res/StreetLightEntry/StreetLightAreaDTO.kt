/*
 * Each area carries only this nullable name.
 */
package `in`.smc.EmployeeConnect.DTO.Res.StreetLightEntry

/** An area whose street lights are entered. */
class StreetLightAreaDTO {
    var areaName: String? = null
}
