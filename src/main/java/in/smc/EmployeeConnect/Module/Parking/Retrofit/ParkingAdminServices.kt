/*
 * Declares the two POST calls of the parking administration server. Each sends ObjBaseReq as the
 * body, and its path is resolved against the client's base URL. The Call each returns is enqueued
 * by the parking fragments.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Retrofit

import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin.CollectionReportDTO
import `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin.LstControllerDTO
import `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin.ResParkingAdmin
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The calls of the parking administration server, on RetrofitClientParkingAdmin. */
interface ParkingAdminServices {
    /**
     * The list's row type is CollectionReportDTO.
     */
    @POST("CollectionReport")
    fun getCollectionReport(@Body req: ObjBaseReq): Call<ResParkingAdmin<CollectionReportDTO>>

    /**
     * The list's row type is LstControllerDTO.
     */
    @POST("ControllerStatus")
    fun getControllers(@Body req: ObjBaseReq): Call<ResParkingAdmin<LstControllerDTO>>
}
