/*
 * Declares the holiday endpoints of the ticket verification service for Retrofit. Each method
 * POSTs its request object as the body to a path relative to the client's base URL. It returns a
 * Call that the caller must execute or enqueue to get the typed response.
 */
package `in`.smc.EmployeeConnect.Module.TicketVerification.Utility

import `in`.smc.EmployeeConnect.DTO.Req.TicketVerification.ReqDeleteHoliday_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Req.TicketVerification.ReqGetHolidayList_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Req.TicketVerification.ReqSaveHoliday_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Res.TicketVerification.ResDeleteHoliday_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Res.TicketVerification.ResGetHolidayList_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Res.TicketVerification.ResSaveHoliday_EmpConnect

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface WebServicesTicketVerificationSystem {

    @POST("GetHolidayList_EmpConnect")
    fun getHolidayList(@Body req: ReqGetHolidayList_EmpConnect): Call<ResGetHolidayList_EmpConnect>

    @POST("SaveHoliday_EmpConnect")
    fun addHoliday(@Body req: ReqSaveHoliday_EmpConnect): Call<ResSaveHoliday_EmpConnect>

    @POST("DeleteHoliday_EmpConnect")
    fun deleteHoliday(@Body req: ReqDeleteHoliday_EmpConnect): Call<ResDeleteHoliday_EmpConnect>

}
