package `in`.smc.EmployeeConnect.Module.ChallanSystem.DTO.Res

/** A type of offence. */
data class OffenceByTypeDTO(var offence: String? = null)
