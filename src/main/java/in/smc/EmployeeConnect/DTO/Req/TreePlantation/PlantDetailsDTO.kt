package `in`.smc.EmployeeConnect.DTO.Req.TreePlantation

/** A plant and how many of it are planted. */
class PlantDetailsDTO(var plantName: String? = null, var noofPlant: Int = 0)
