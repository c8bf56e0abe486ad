/*
 * Reply with three pick lists that start empty. Check posts and data sources are Realm classes,
 * and they stay unmanaged while they sit in these lists.
 */
package `in`.smc.EmployeeConnect.DTO.Res.CovidSurvey

import `in`.smc.EmployeeConnect.DTO.Res.Comman.DataSource

/** The pick lists of the covid survey. */
class ResCovidMasters {
    var isValid: Boolean = false
    var statusDescription: String? = null
    var bedTypes: ArrayList<BedType> = ArrayList()
    var checkPosts: ArrayList<CheckPostDTO> = ArrayList()
    var dataSources: ArrayList<DataSource> = ArrayList()
}
