/*
 * Retrofit endpoint declarations for beneficiary searches, all sent as POST with a JSON body and
 * parsed into the same response type.
 */
package `in`.smc.EmployeeConnect.Module.VaccineRegistration.Utility

import `in`.smc.EmployeeConnect.DTO.Req.VaccineRegistration.ReqSearchBeneficiary
import `in`.smc.EmployeeConnect.DTO.Req.VaccineRegistration.ReqSearchBeneficiary_For2ndDose
import `in`.smc.EmployeeConnect.DTO.Res.VaccineRegistration.ResSearchBeneficiary

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface WebServices {


    @POST("Apis/VaccineBeneficiaryList")
    fun getBeneficiaryListForHealthCareAndFrontLine(@Body reqObjFor2ndDose: ReqSearchBeneficiary): Call<ResSearchBeneficiary>


    /**
     * Takes its own request type but returns the same result shape as the first-dose searches.
     */
    @POST("Apis/VaccineBeneficiaryListSecondDose")
    fun getBeneficiaryList2ndDose(@Body reqObjFor2ndDose: ReqSearchBeneficiary_For2ndDose):Call<ResSearchBeneficiary>


    @POST("Apis/VaccineBeneficiaryListGetcitizen")
    fun getVaccineBeneficiaryListGetcitizenList(@Body reqObjFor2ndDose: ReqSearchBeneficiary):Call<ResSearchBeneficiary>

}
