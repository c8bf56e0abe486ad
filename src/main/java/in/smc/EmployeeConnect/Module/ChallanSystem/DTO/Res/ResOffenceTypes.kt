/*
 * Holds the validity flag, the status and two lists, offence types and applicable-on values. Both
 * lists start empty rather than null.
 */
package `in`.smc.EmployeeConnect.Module.ChallanSystem.DTO.Res

/** The offence types and what their sub-types apply to. */
class ResOffenceTypes {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var offenceTypes: ArrayList<OffenceByTypeDTO> = ArrayList()
    var applicableOn: ArrayList<OffenceSubTypeApplicableDTO> = ArrayList()
}
