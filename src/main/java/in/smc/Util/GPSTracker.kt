/*
 * Registers with the LocationManager for GPS fixes at most once a second on the main looper, but
 * only if fine-location permission is already granted at construction; otherwise this tracker
 * never receives fixes. Each fix is stored in lastLocation, which getLocation prefers over the
 * application's saved location. stopUsingGPS unregisters the listener.
 */
package `in`.smc.Util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import `in`.smc.Base.BaseApplication

private const val MIN_TIME_MS = 1000L

/** Follows the device's GPS fixes from its construction until [stopUsingGPS]; subclasses take each fix. */
open class GPSTracker(private val activity: Activity) : LocationListener {
    private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    init {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            // A minimum distance of zero delivers every fix once the time gap has passed.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, 0f, this, Looper.getMainLooper())
    }

    private var lastLocation: Location? = null

    /** The last fix taken, or the device's last known one. */
    fun getLocation(): Location? = lastLocation ?: BaseApplication.instance.getmLastLocation()

    override fun onLocationChanged(location: Location) {
        lastLocation = location
    }

    override fun onProviderDisabled(provider: String) {}

    /**
     * After this, getLocation still returns the last fix taken.
     */
    fun stopUsingGPS() = locationManager.removeUpdates(this)
}
