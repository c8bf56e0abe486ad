/*
 * Reply whose nullable list holds categories, each an id starting at 0 and a name.
 */
package `in`.smc.EmployeeConnect.DTO.Res.FieldInspections

/** The categories of field inspections. */
class ResFieldCategory {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var data: ArrayList<FieldCategory>? = null

    class FieldCategory {
        var categoryId: Int = 0
        var categoryName: String? = null
    }
}
