/*
 * Both lists start as empty ArrayLists, not null. The plant rows reuse the request-side
 * PlantDetailsDTO type instead of a response type of their own.
 */
package `in`.smc.EmployeeConnect.DTO.Res.TreePlantation

import `in`.smc.EmployeeConnect.DTO.Req.TreePlantation.PlantDetailsDTO

/** The plants that can be planted, and the rows of the employee's plantation saved so far. */
class ResPlantation {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var plantNames: ArrayList<String> = ArrayList()
    var plants: ArrayList<PlantDetailsDTO> = ArrayList()
}
