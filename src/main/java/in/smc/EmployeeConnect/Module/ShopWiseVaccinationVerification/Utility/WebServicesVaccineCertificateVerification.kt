/*
 * Declares the POST endpoints of the vaccine certificate verification service for Retrofit. Each
 * takes a JSON body and returns a Call that the caller executes or enqueues. Paths are resolved
 * against the base URL of the Retrofit instance that creates the implementation.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Utility

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Req.ShopWiseVaccinationVerification.ReqGetVaccinatedMembersAIRPORT
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ReqGetShopList
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ResGetShopList
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ResGetVaccinatedMembersAIRPORT
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ResGetVaccineVerificationShopsESTSearchReport
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ResParkNamefromUser_EmpConnect

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface WebServicesVaccineCertificateVerification {
    @POST("TicketBookingAPI/ParkNamefromUser_EmpConnect")
    fun getParkNameFromUser(@Body req: ObjBaseReq): Call<ResParkNamefromUser_EmpConnect>

    /**
     * The search endpoint and the airport/railway endpoint share both request and response types,
     * so one request object and one parser serve either path.
     */
    @POST("APIs/EmpConnect_GetVaccineVerificationSearchReport")
    fun getVaccinatedMembers_SEARCH(@Body req: ReqGetVaccinatedMembersAIRPORT): Call<ResGetVaccinatedMembersAIRPORT>

    @POST("APIs/GetEmpConnect_SuratVaccinationVerificationForAirAndRail")
    fun getVaccinatedMembers_AIRPORT_RAILWAY(@Body req: ReqGetVaccinatedMembersAIRPORT): Call<ResGetVaccinatedMembersAIRPORT>

    /**
     * This takes the same request body as the member queries, but the reply is a shop report.
     */
    @POST("APIs/EmpConnect_GetVaccineVerificationShopsESTSearchReport")
    fun getShops_SEARCH(@Body req: ReqGetVaccinatedMembersAIRPORT): Call<ResGetVaccineVerificationShopsESTSearchReport>


    @POST("APIs/GetEmpConnect_SuratVaccinationVerificationForEstablishment")
    fun getShopList(@Body req: ReqGetShopList): Call<ResGetShopList>

}
