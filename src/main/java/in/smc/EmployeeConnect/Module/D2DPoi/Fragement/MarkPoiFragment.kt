/*
 * Lets the user pick a vehicle and one of its points of interest, then place that point on a map
 * and save it. The vehicle list loads first. Each vehicle selection reloads the POI list for that
 * vehicle's registration number. The button opens PoiMapActvity with the chosen POI's position and
 * name. onActivityResult builds a ReqPoi from what the map returns, posts it and reloads the POIs.
 * The vehicles and pois fields mirror the two spinners' adapters, so a spinner position can be
 * mapped back to its item.
 */
package `in`.smc.EmployeeConnect.Module.D2DPoi.Fragement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.D2DPoi.ReqPoi
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.DTO.Res.D2DPoi.PoiRes
import `in`.smc.EmployeeConnect.DTO.Res.D2DPoi.ResVehicalList
import `in`.smc.EmployeeConnect.DTO.Res.D2DPoi.VehicalDTO
import `in`.smc.EmployeeConnect.Module.D2DPoi.Activity.PoiMapActvity
import `in`.smc.EmployeeConnect.Module.D2DPoi.Adapter.PoiNameAdapter
import `in`.smc.EmployeeConnect.Module.D2DPoi.Adapter.VehicalAdapter
import `in`.smc.EmployeeConnect.R

/** Marks the positions of a vehicle's points of interest on the map, one at a time. */
class MarkPoiFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; loadPois, markPoi and onActivityResult read the spinners, so none
     * of them may run before the view exists.
     */
    private lateinit var spinnerVehicle: Spinner
    private lateinit var spinnerPoi: Spinner
    /**
     * Replaced together with the vehicle spinner's adapter, so the selected position indexes this
     * list.
     */
    private var vehicles: List<VehicalDTO> = emptyList()
    /**
     * Replaced together with the POI spinner's adapter on every successful loadPois; the pos sent
     * to the map and returned from it indexes this list.
     */
    private var pois: List<PoiRes.PoiDTO> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mark_poi, container, false)
        spinnerVehicle = view.findViewById(R.id.spinner_vehicle)
        spinnerPoi = view.findViewById(R.id.spinner_poi)
        view.findViewById<Button>(R.id.button_mark_poi).setOnClickListener { markPoi() }
        // No POI load is made directly; POIs load only when this listener reports a selected
        // vehicle.
        spinnerVehicle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = loadPois()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        post(WsConstants.GET_VEHICLES, ObjBaseReq(AppSession.getUserId()), ResVehicalList::class.java,
            { it.isValid }, { it.statusDescription }) {
            // A null list becomes empty, so selectedVehicle then returns null rather than failing.
            vehicles = it.data ?: ArrayList()
            spinnerVehicle.adapter = VehicalAdapter(requireActivity(), R.layout.layout_route_spinner, vehicles)
        }
        return view
    }

    /**
     * getOrNull turns any position outside the list, including -1 for no selection, into null.
     */
    private fun selectedVehicle() = vehicles.getOrNull(spinnerVehicle.selectedItemPosition)

    /**
     * With no selected vehicle the request carries a null registration number. The reply replaces
     * pois and the POI spinner's adapter.
     */
    private fun loadPois() = post(WsConstants.GET_POIS, ReqPoi(AppSession.getUserId(), selectedVehicle()?.regNo),
        PoiRes::class.java, { it.isValid }, { it.statusDescription }) {
        pois = it.data ?: ArrayList()
        spinnerPoi.adapter = PoiNameAdapter(requireActivity(), R.layout.layout_route_spinner, pois)
    }

    private fun markPoi() {
        // When no POI is selected, or the list is empty, the button does nothing.
        val poi = pois.getOrNull(spinnerPoi.selectedItemPosition) ?: return
        // The spinner position goes out as pos so the result can be matched back to pois; poiName
        // goes with it.
        startActivityForResult(Intent(requireActivity(), PoiMapActvity::class.java)
            .putExtra("pos", spinnerPoi.selectedItemPosition).putExtra("poiName", poi.poiName), REQUEST_POI_POSITION)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled maps and a null Intent return without posting.
        if (requestCode != REQUEST_POI_POSITION || resultCode != Activity.RESULT_OK || data == null) return
        // A missing pos arrives as -1, and that or any out-of-range value returns without posting.
        val poi = pois.getOrNull(data.getIntExtra("pos", -1)) ?: return
        // The vehicle is read from the spinner when the result arrives, not captured when the map
        // was opened.
        val request = ReqPoi(AppSession.getUserId(), selectedVehicle()?.regNo).apply {
            poiName = poi.poiName
            // Missing coordinates and accuracy fall back to 0.0, and missing gpsInfo or remark to
            // null.
            latitude = data.getDoubleExtra("selLat", 0.0)
            longitude = data.getDoubleExtra("selLon", 0.0)
            accuracy = data.getDoubleExtra("acc", 0.0)
            gpsInfo = data.getStringExtra("gpsInfo")
            remark = data.getStringExtra("remark")
        }
        post(WsConstants.SAVE_POI, request, DefaultResDTO::class.java, { it.isValid }, { it.statusDescription }) {
            AppGlobal.showSuccessSnackBar(requireActivity(), it.statusDescription)
            // Fetches the POI list again after the save, replacing pois and the POI spinner's
            // adapter.
            loadPois()
        }
    }

    companion object {
        /**
         * Request code that ties the map launch in markPoi to the check in onActivityResult.
         */
        const val REQUEST_POI_POSITION = 9
    }
}
