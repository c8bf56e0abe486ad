/*
 * Sorts monitoring parameter DTOs by ascending sortOrder through subtraction: a sortOrder of 7
 * against 3 yields 4, so the first item goes after the second.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment

import `in`.smc.EmployeeConnect.DTO.Res.GarbageVulnerablePoints.GvpSurveyReportRes

import java.util.Comparator

internal object GvpMonitoringSortOrderComparator : Comparator<GvpSurveyReportRes.GvpMonitoringParametersDTO> {
    override fun compare(
        p0: GvpSurveyReportRes.GvpMonitoringParametersDTO,
        p1: GvpSurveyReportRes.GvpMonitoringParametersDTO
    ): Int {
        return p0.sortOrder-p1.sortOrder
    }
}
