/*
 * Calls ControllerStatus on the parking administration server with the user id and lists the
 * controllers with ControllerDetailsAdapter.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.Module.Parking.Adapter.ControllerDetailsAdapter
import `in`.smc.EmployeeConnect.Module.Parking.Retrofit.ParkingAdminServices
import `in`.smc.EmployeeConnect.Module.Parking.Retrofit.RetrofitClientParkingAdmin

/** The parking controllers, with their total and faulty sensors. */
class DashboardFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            val services = RetrofitClientParkingAdmin.getClient(requireActivity())?.create(ParkingAdminServices::class.java)
            enqueue(services?.getControllers(ObjBaseReq(AppSession.getUserId()))) {
                // A valid response fills the list, with a null data list showing as empty.
                // Otherwise the response's message is shown in an error snackbar and the list
                // stays unset.
                if (it.isValid) recyclerView.adapter = ControllerDetailsAdapter(requireActivity(), this, it.data ?: ArrayList())
                else AppGlobal.showErrorSnackBar(requireActivity(), it.message)
            }
        }
}
