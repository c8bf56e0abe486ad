/*
 * Marks attendance at the device's position for the attendance time named in the arguments.
 * Submitting first makes sure the fine location permission is held, asking for it and resuming
 * from the permission result. It then uses the last known GPS or network fix, or waits for a fresh
 * GPS fix. onLocationChanged is the one path that posts the attendance, and it stops further
 * updates before it sends the coordinates.
 */
package `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.GpsAttendance.ReqGpsAttendance
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.R

/** Marks the employee's attendance of the argument "attendance_time" where the device is. */
class MarkGpsAtnFragment : BaseFragment(), LocationListener {
    private lateinit var textAnswer: TextView
    /**
     * Read from the arguments on each use; without that argument the value is In Time.
     */
    private val attendanceTime get() = arguments?.getString("attendance_time") ?: "In Time"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gps_attendance, container, false)
        textAnswer = view.findViewById(R.id.text_answer)
        view.findViewById<TextView>(R.id.text_attendance_time).text = attendanceTime
        view.findViewById<Button>(R.id.button_submit).setOnClickListener { markAttendance() }
        return view
    }

    private fun markAttendance() {
        val activity = requireActivity()
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once; onRequestPermissionsResult calls markAttendance again if the
            // request with this code is granted.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
            return
        }
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A cached GPS fix comes first; the network fix is used only when GPS has none.
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location != null) onLocationChanged(location)
        else {
            textAnswer.text = "Waiting for the location…"
            // Zero time and zero distance ask for every GPS update on the main looper; the first
            // one reaches onLocationChanged, which removes this listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this, Looper.getMainLooper())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Any other request code, a denial, or an empty result, as when the request is
        // interrupted, shows the message instead.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) markAttendance()
        else textAnswer.text = "The attendance needs the location permission"
    }

    /**
     * Location updates are removed before posting, so a second fix does not mark the attendance
     * again.
     */
    override fun onLocationChanged(location: Location) {
        (requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        val request = ReqGpsAttendance(AppSession.getUserId()).apply {
            // The qualified this selects the fragment's attendanceTime, not the request field of
            // the same name.
            attendanceTime = this@MarkGpsAtnFragment.attendanceTime
            latitude = location.latitude
            longitude = location.longitude
        }
        post(WsConstants.MARK_GPS_ATTENDANCE, request, DefaultResDTO::class.java, { it.isValid }, { it.statusDescription }) {
            textAnswer.text = it.statusDescription
        }
    }

    companion object {
        const val LOCATION_REQUEST_CODE = 102
    }
}
