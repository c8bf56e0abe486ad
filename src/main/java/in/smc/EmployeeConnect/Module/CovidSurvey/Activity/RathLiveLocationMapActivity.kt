/*
 * Lets the user capture the device's current position on a Google map and hand it back to the
 * calling activity as a result. Location permissions are requested first, and the map fragment is
 * loaded after a short delay. When the map is ready, a GoogleApiClient is built and connected, and
 * its onConnected starts fused location updates. Each fix, whether the last known location or a
 * fresh update, is written into selLat, selLong, accuracy and gpsInfo; setUpGoogleMap then redraws
 * the single marker, moves the camera and reverse-geocodes an address. The send button returns the
 * marker's coordinates, accuracy, the gpsInfo JSON and the address as extras; the current-location
 * button reruns the whole map and client setup.
 */
package `in`.smc.EmployeeConnect.Module.CovidSurvey.Activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import `in`.smc.Base.BaseActivity
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.GifProgress
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

import java.io.IOException
import java.text.DecimalFormat
import java.util.Locale

import org.json.JSONObject

/**
 * Acts as its own click, map-ready, client-connection and location listener, so every callback
 * below reaches this one instance and shares its fields.
 */
class RathLiveLocationMapActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private val btnSendLocation: AppCompatButton by lazy {
        findViewById<AppCompatButton>(R.id.btnSendLocation)
    }

    private val textLatitude: TextView by lazy {
        findViewById<TextView>(R.id.text_latitude)
    }
    private val textLongitude: TextView by lazy {
        findViewById<TextView>(R.id.text_longitude)
    }
    private val textAddress: TextView by lazy {
        findViewById<TextView>(R.id.text_address)
    }
    private val buttonCurrentLocation: Button by lazy {
        findViewById<Button>(R.id.button_current_location)
    }


    /**
     * Toolbar title taken from the titleDialog extra; stays empty when the extra is absent.
     */
    private var titleDialog: String=""
    private var googleMap: GoogleMap? = null
    private var mLocation: Location? = null
    /**
     * Every assignment shown sets this to true. In setUpGoogleMap it switches on the my-location
     * layer, its button and rotate gestures, and gates the address lookup. In onMapReady it
     * selects the branch that rebuilds the client.
     */
    private var loadMapCurrentLocation = true


    private var mSupportMapFragment: SupportMapFragment? = null

    private var mLocationRequest: LocationRequest? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Accuracy of the last fix in metres, copied from Location.accuracy and returned as the acc
     * extra.
     */
    internal var accuracy = 0.0
    /**
     * Both are 0.0 until the first fix. They are then overwritten by each fix, by a map-select
     * result, and finally by the marker position on send.
     */
    private var selLat = 0.0
    private var selLong = 0.0
    /**
     * The single marker on the map; setUpGoogleMap removes it before adding the next, so fixes
     * never pile up markers.
     */
    private var currentMarker: Marker? = null
    internal lateinit var marker: MarkerOptions
    /**
     * Holds altitude, accuracy and fix time (Location.time, milliseconds since the epoch) under
     * the keys Altitiude, Accuracy and Time; it is rebuilt on every fix and sent as a string.
     */
    internal var gpsInfo: JSONObject? = null
    private var permissions = ArrayList<String>()
    /**
     * The location permissions not granted at onCreate; onRequestPermissionsResult checks exactly
     * this list again.
     */
    private var permissionsToRequest: java.util.ArrayList<String>? = null
    private var permissionsRejected = ArrayList<String>()
    /**
     * Text of the last successful reverse geocode, empty until one succeeds.
     */
    private var locationAddress  : String? = ""
    internal var position  : Int = -1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("titleDialog")) {
            titleDialog = intent.getStringExtra("titleDialog")!!
        }
        setContentView(R.layout.activity_rath_live_location_map)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), titleDialog)

        permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        permissionsToRequest = findUnAskedPermissions(permissions)

        // On API 23 and above the system dialog appears only when a location permission is
        // missing. The map keeps loading meanwhile, and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (permissionsToRequest!!.isNotEmpty())
                requestPermissions(permissionsToRequest!!.toTypedArray(), ALL_PERMISSIONS_RESULT)
        initView()
    }

    private fun initView() {
        loadMapCurrentLocation = true
        buttonCurrentLocation.visibility = View.VISIBLE
        textLatitude.text = "Lat : $selLat"
        textLongitude.text = "Lon : $selLong"
        btnSendLocation.setOnClickListener(this)
        buttonCurrentLocation.setOnClickListener(this)
        // The map fragment is looked up only after DELAY_TIME (500 ms), so onMapReady and the
        // location client start after onCreate has returned.
        val handler = Handler()
        handler.postDelayed({
            initializeMap()
        }, DELAY_TIME)
    }

    override fun onStart() {
        super.onStart()
        // Null on the first start because the client is built later in onMapReady; on later starts
        // this connects the existing client, and onConnected then requests updates again.
        mGoogleApiClient?.connect()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        if (loadMapCurrentLocation) {
            // Shown before connecting, so the user waits behind it until the first fix dismisses
            // it.
            displayProgress()
            // The location client is built only once the map is ready, so every path into
            // setUpGoogleMap runs with googleMap already set. A client from an earlier
            // onMapReady is stopped first.
            stopLocationUpdates()
            mGoogleApiClient = GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build()
            // Connecting ends in onConnected on success or in onConnectionFailed otherwise.
            mGoogleApiClient!!.connect()
        } else {
            try {
                buttonCurrentLocation.visibility = View.VISIBLE
                setUpGoogleMap()
            } catch (e: Exception) {
            }

        }
    }

    @SuppressLint("SetTextI18n")
    override fun onConnected(p0: Bundle?) {
        // With neither permission granted this returns silently; the grant calls it again.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Both branches read the last known location first, so the marker appears at once when one
        // is cached, then subscribe for fresh fixes. A null last location just waits for
        // onLocationChanged.
        if (loadMapCurrentLocation) {
            mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
            if (mLocation != null)
                saveLocation(mLocation)
            startLocationUpdates()
        } else {
            try {
                mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
                if (mLocation != null)
                    saveLocation(mLocation)
                startLocationUpdates()
            } catch (e: Exception) {
            }
        }
    }

    override fun onConnectionSuspended(p0: Int) {
        // Only reported to the user; no retry is made here.
        AppGlobal.showErrorSnackBar(this, "Connection Suspended!")

    }

    override fun onConnectionFailed(p0: ConnectionResult) {
        AppGlobal.showErrorSnackBar(this, "Connection Failed!")
    }

    @SuppressLint("SetTextI18n")
    override fun onLocationChanged(location: Location?) {
        // Like saveLocation, the first fix closes the progress from onMapReady.
        try {
            GifProgress.getInstance().dismissProgress()
        } catch (e: Exception) {
        }
        // Repeats saveLocation's bookkeeping, so each update refreshes the marker, the camera and,
        // while loadMapCurrentLocation is true, the reverse-geocoded address, roughly every 5 to
        // 15 seconds.
        selLat = location!!.latitude
        selLong = location.longitude
        accuracy = location.accuracy.toDouble()

        gpsInfo = JSONObject()
        gpsInfo!!.put("Altitiude", location.altitude)
        gpsInfo!!.put("Accuracy", location.accuracy)
        gpsInfo!!.put("Time", location.time)
        setUpGoogleMap()
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            ALL_PERMISSIONS_RESULT -> {
                // Permission state is read again through hasPermission rather than from
                // grantResults, and only this answer's refusals count.
                permissionsRejected.clear()
                for (perm in permissionsToRequest!!) {
                    if (!hasPermission(perm))
                        permissionsRejected.add(perm)
                }
                // Only the first rejected permission decides whether the rationale dialog appears.
                // Its OK asks again for all rejected permissions under the same request code, so
                // the answer re-enters this branch. When no rationale is due, nothing further
                // happens.
                if (permissionsRejected.size > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected[0]))
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                DialogInterface.OnClickListener { dialog, which ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                        requestPermissions(permissionsRejected.toTypedArray(), ALL_PERMISSIONS_RESULT)
                                })
                        return
                    }
                } else if (mGoogleApiClient?.isConnected == true) {
                    onConnected(null)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Takes a coordinate returned under REQ_CODE_MAP_SELECT. The labels show it unformatted
        // and only the address is refreshed; the marker is not moved.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_MAP_SELECT) {
            selLat = data!!.getDoubleExtra("selLat", 0.0)
            selLong = data.getDoubleExtra("selLon", 0.0)
            textLatitude.text = "Lat : $selLat"
            textLongitude.text = "Lon : $selLong"
            getLocAddress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes updates and disconnects the client, so the fused provider stops calling this
        // activity.
        stopLocationUpdates()
    }

    private fun initializeMap() {
        // Each call asks for the map again; getMapAsync answers through onMapReady, which builds a
        // new client.
        mSupportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mSupportMapFragment!!.getMapAsync(this)
    }

    private fun getLocAddress(){
        val geocoder: Geocoder
        val addresses: List<Address>?
        geocoder = Geocoder(this, Locale.US)
        try {
            textAddress.visibility = View.VISIBLE
            addresses = geocoder.getFromLocation(selLat, selLong, 1) // 1 num of possible location returned
            if (addresses != null && addresses.size > 0) { // if Exist any possible address for given coordinate
                val city = AppGlobal.validString(addresses[0].locality)
                val state = AppGlobal.validString(addresses[0].adminArea)
                val country = AppGlobal.validString(addresses[0].countryName)
                val knownName = AppGlobal.validString(addresses[0].getAddressLine(0))
                // Example: address line A, city B, state C, country D and postal code E give A, B,
                // C, D, E. With an empty address line the text begins C, D, E.
                var address = knownName
                // the city is only added after a non-empty address line
                if (!address.isEmpty())
                    address = "$address, " + if (!city.isEmpty()) "$city, " else city
                address += if (!state.isEmpty()) "$state, " else state
                address += if (!country.isEmpty()) "$country, " else country
                address += AppGlobal.validString(addresses[0].postalCode)
                locationAddress =address
                textAddress.text = locationAddress
            } else {
                // No match clears the label but leaves locationAddress as it was, so send may
                // still return an earlier address.
                textAddress.text = ""
            }
        } catch (e: IOException) {
            textAddress.text = ""
            e.printStackTrace()
        }
    }

    fun displayProgress() {
        GifProgress.getInstance().showTitledProgress(this, "Waiting for Location!", "Please make sure that your Location Service is On...", false)
    }

    private fun findUnAskedPermissions(wanted: ArrayList<String>): java.util.ArrayList<String> {
        // Keeps the wanted order and holds only the permissions not granted now, so an empty
        // result makes onCreate skip the request.
        val result: java.util.ArrayList<String> = java.util.ArrayList<String>()
        for (perm in wanted) {
            if (!hasPermission(perm)) {
                result.add(perm)
            }
        }
        return result
    }

    private fun hasPermission(permission: String): Boolean {
        // Below API 23 this is always true, because usesRuntimePermissions is false there and
        // permissions are granted at install.
        return (!usesRuntimePermissions() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
    }

    private fun usesRuntimePermissions(): Boolean {
        // True from API 23 upward, LOLLIPOP_MR1 being API 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
    }

    /**
     * Called from onConnected with the last known location, after that caller has checked it for
     * null.
     */
    fun saveLocation(location: Location?) {
        try {
            GifProgress.getInstance().dismissProgress()
        } catch (e: Exception) {
        }

        selLat = location!!.latitude
        selLong = location.longitude
        accuracy = location.accuracy.toDouble()
        gpsInfo = JSONObject()
        gpsInfo!!.put("Altitiude", location.altitude)
        gpsInfo!!.put("Accuracy", location.accuracy)
        gpsInfo!!.put("Time", location.time)
        setUpGoogleMap()
    }

    @SuppressLint("SetTextI18n", "MissingPermission")
    private fun setUpGoogleMap() {
        // Shows at most seven decimal places and drops trailing zeros. For example, 19.0760123456
        // becomes 19.0760123 and 72.5 stays 72.5.
        textLatitude.text = "Lat : " + DecimalFormat("##.#######").format(selLat)
        textLongitude.text = "Lon : " + DecimalFormat("##.#######").format(selLong)
        googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
        googleMap!!.isMyLocationEnabled = loadMapCurrentLocation
        googleMap!!.uiSettings.isMyLocationButtonEnabled = loadMapCurrentLocation
        googleMap!!.uiSettings.isZoomControlsEnabled = false
        googleMap!!.uiSettings.isRotateGesturesEnabled = loadMapCurrentLocation
        marker = MarkerOptions().position(LatLng(selLat, selLong)).title("")
        // The camera animates to zoom 18 on every call, so it follows each new fix.
        val cameraPosition = CameraUpdateFactory.newLatLngZoom(LatLng(selLat, selLong), 18.0f)
        googleMap!!.animateCamera(cameraPosition)
        // The old marker goes first so only one remains. The options stay in marker, whose
        // position is what send returns.
        currentMarker?.remove()
        currentMarker = googleMap!!.addMarker(marker)

        if (loadMapCurrentLocation) {
            getLocAddress()
        }

    }

    private fun startLocationUpdates() {
        // A new request is built on every connect: high accuracy, a preferred gap of 15 s, and
        // fixes accepted as often as every 5 s.
        mLocationRequest = LocationRequest()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.interval = UPDATE_INTERVAL
        mLocationRequest!!.fastestInterval = FASTEST_INTERVAL

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Enable Permissions", Toast.LENGTH_LONG).show()
        }
        // Fixes arrive in onLocationChanged on this activity.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
    }

    private fun stopLocationUpdates() {
        // Guarded on isConnected, so this does nothing before the client exists or after it is
        // disconnected. Once it runs, the client must connect again before updates can restart.
        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            mGoogleApiClient!!.disconnect()
        }
    }

    /**
     * Cancel only closes the dialog, leaving the permissions refused.
     */
    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's close icon is the home item; finishing here sets no result, so the
            // caller receives RESULT_CANCELED.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSendLocation -> {
                // The marker is set by the first fix; until then there is nothing to send.
                if (!::marker.isInitialized) {
                    AppGlobal.showErrorSnackBar(this, "Waiting for Location!")
                    return
                }
                // Updates stop first, so the client is released before the result is built and the
                // activity finishes.
                stopLocationUpdates()
                selLat = marker.position.latitude
                selLong = marker.position.longitude
                val intent = Intent()
                intent.putExtra("selLat", selLat)
                intent.putExtra("selLon", selLong)
                // accuracy is that of the fix the marker shows.
                intent.putExtra("acc", accuracy)
                // On the paths through saveLocation and onLocationChanged, gpsInfo is set before
                // the marker, so this is the JSON text of the fix the marker shows.
                intent.putExtra("gpsInfo", gpsInfo.toString())
                intent.putExtra("locationAddress", locationAddress)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.button_current_location -> {
                // Yes reruns the setup from initializeMap. onMapReady shows the waiting dialog
                // again, stops the old client and builds a new one, so the marker moves to a fresh
                // fix.
                val dialog = AlertDialog.Builder(this).setMessage(
                   "Are you sure you want to set Location Address as current location?")
                    .setPositiveButton("Yes") { di, i ->
                        di.dismiss()
                        loadMapCurrentLocation = true
                        buttonCurrentLocation.visibility = View.VISIBLE
                        initializeMap()
                    }.setNegativeButton("No") { di, i ->
                        di.dismiss()
                    }.create()
                dialog.show()
            }
        }
    }


    companion object {
        /**
         * Milliseconds initView waits before calling initializeMap.
         */
        const val DELAY_TIME = 500L

        /**
         * Request code matched in onActivityResult for a picked coordinate.
         */
        private const val REQ_CODE_MAP_SELECT = 1000

        private const val MAX_IMAGE_COUNT = 2

        private const val VALUE_SURVEY_IMAGE = 1

        /**
         * Request code for the permission dialog, used both for the first request and for the
         * repeat from the rationale.
         */
        private const val ALL_PERMISSIONS_RESULT: Int = 101

        /**
         * Preferred gap between fixes in milliseconds; FASTEST_INTERVAL below lets fixes arrive as
         * often as every 5 s.
         */
        private const val UPDATE_INTERVAL: Long = 15000

        private const val FASTEST_INTERVAL: Long = 5000

        private const val DELAY_INTERVAL = 500L
    }

}
