/*
 * Orders monitoring parameter DTOs by ascending sortOrder using subtraction: a sortOrder of 2
 * against 5 gives -3, so the first item sorts earlier.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.GvpSurveyReportRes

import java.util.Comparator

internal object GvpCradleTypeDustbinSortOrderComparator : Comparator<GvpSurveyReportRes.GvpMonitoringParametersDTO> {
    override fun compare(p1: GvpSurveyReportRes.GvpMonitoringParametersDTO, p2: GvpSurveyReportRes.GvpMonitoringParametersDTO): Int {
        return p1.sortOrder.minus(p2.sortOrder)
    }
}
