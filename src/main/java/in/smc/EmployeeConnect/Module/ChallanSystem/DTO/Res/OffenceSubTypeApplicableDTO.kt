package `in`.smc.EmployeeConnect.Module.ChallanSystem.DTO.Res

/** What an offence sub-type applies to. */
data class OffenceSubTypeApplicableDTO(var applicableOn: String? = null)
