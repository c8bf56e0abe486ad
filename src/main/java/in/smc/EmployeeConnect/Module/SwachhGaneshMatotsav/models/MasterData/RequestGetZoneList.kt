/*
 * Declares an empty request type with no fields or base class.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.models.MasterData

class RequestGetZoneList
