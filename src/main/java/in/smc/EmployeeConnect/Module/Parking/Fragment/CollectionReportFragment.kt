/*
 * Calls CollectionReport on the parking administration server through RetrofitClientParkingAdmin
 * and lists the rows with CollectionDetailsListAdapter. moveToTransactionDetails shows one row as
 * an alert.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.ParkingAdmin.CollectionReportDTO
import `in`.smc.EmployeeConnect.Module.Parking.Adapter.CollectionDetailsListAdapter
import `in`.smc.EmployeeConnect.Module.Parking.Retrofit.ParkingAdminServices
import `in`.smc.EmployeeConnect.Module.Parking.Retrofit.RetrofitClientParkingAdmin

/** The collection of each parking and vehicle type; a tap shows one row's details. */
class CollectionReportFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            val services = RetrofitClientParkingAdmin.getClient(requireActivity())?.create(ParkingAdminServices::class.java)
            enqueue(services?.getCollectionReport(ObjBaseReq(AppSession.getUserId()))) {
                // The fragment itself is handed to the adapter. An invalid response shows its
                // message in an error snackbar instead, and a null data list shows as empty.
                if (it.isValid) recyclerView.adapter = CollectionDetailsListAdapter(requireActivity(), this, it.data ?: ArrayList())
                else AppGlobal.showErrorSnackBar(requireActivity(), it.message)
            }
        }

    fun moveToTransactionDetails(collection: CollectionReportDTO) {
        // Title is the parking name; the message reads, for example, "Car: 12 vehicles, collection
        // 340" for VEHICLE_TYPE "Car", VEHICLE_COUNT 12 and TOTAL_COLLECTION 340.
        AppGlobal.displayAlertDialog(requireActivity(), "${collection.PARKING_NAME}",
            "${collection.VEHICLE_TYPE}: ${collection.VEHICLE_COUNT} vehicles, collection ${collection.TOTAL_COLLECTION}")
    }
}
