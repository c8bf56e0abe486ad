/*
 * Lets a user capture a GPS point that meets an accuracy limit, shows it on a map, and returns it
 * to the calling screen together with a required remark. onCreate reads the caller's extras,
 * configure loads the accuracy limit and the edit flag, and the map's asynchronous ready callback
 * then either starts a GPSTracker or draws the coordinates passed in. Each accepted fix goes
 * through saveLocation, which stores it in the shared selLat, selLon, accuracy and gpsInfo fields
 * and redraws the marker through setUpGoogleMap. The button handler reads those fields and the
 * marker to build the result intent.
 */
package `in`.smc.EmployeeConnect.Module.D2DPoi.Activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.GPSTracker
import `in`.smc.Util.GifProgress
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

import org.json.JSONException
import org.json.JSONObject

class PoiMapActvity : BaseActivity(), OnMapReadyCallback, View.OnClickListener {
    private lateinit var btnUseLocation: Button

    private var googleMap: GoogleMap? = null

    private var selLat: Double = 0.0
    private var selLon: Double = 0.0
    /**
     * Accuracy in metres of the accepted fix, returned as the "acc" extra.
     */
    internal var accuracy: Double = 0.0
    /**
     * JSON text holding the altitude, accuracy and time of the accepted fix, assigned only in
     * saveLocation.
     */
    private lateinit var gpsInfo: String

    private var mSupportMapFragment: SupportMapFragment? = null
    internal var gpsTracker: GPSTracker? = null

    /**
     * Read from the "pos" extra and returned unchanged in the result.
     */
    internal var pos: Int = 0

    internal lateinit var txtAccuracy: TextView
    internal lateinit var txtLat: TextView
    private lateinit var txtLon: TextView
    private var isEdit: Boolean = false
    private var poiName: String = ""
    internal lateinit var edtRemark: EditText
    /**
     * Largest fix accuracy, in metres, that a new capture accepts; configure replaces it with the
     * stored service setting.
     */
    internal var GPSAccuracy = 30//Meter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pos = intent.getIntExtra("pos", 0)
        if (intent.hasExtra("poiName")) {
            poiName = intent.getStringExtra("poiName")!!
        }
        setContentView(R.layout.fragment_poi_map)


        // Views are bound before configure runs, because configure writes to them in edit mode.
        btnUseLocation = findViewById(R.id.btnUseLocation)
        btnUseLocation.setOnClickListener(this)
        txtLat = findViewById(R.id.txtLat)
        txtLon = findViewById(R.id.txtLon)
        txtAccuracy = findViewById(R.id.txtAccuracy)
        edtRemark = findViewById(R.id.edtRemark)
        if (!(poiName.equals("", ignoreCase = true)))
            edtRemark.setText(poiName)

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "View Location")

        // configure must run before the map is requested, since onMapReady branches on the isEdit
        // flag it sets.
        configure()
        try {
            initializeMap()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Leaving without choosing a location stops the tracker too.
        gpsTracker?.stopUsingGPS()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btnUseLocation -> {
                // Trimming drops spaces and control characters, so a remark made only of blanks is
                // rejected and the screen stays open.
                if (edtRemark.text.toString().trim { it <= ' ' }.length == 0) {
                    edtRemark.error = "Please Enter Remark"
                    return
                }
                // Stopping and clearing the tracker keeps later fixes from moving the marker after
                // the choice, and the null-safe call in onDestroy then has nothing left to stop.
                gpsTracker!!.stopUsingGPS()
                gpsTracker = null
                // The marker is built only in setUpGoogleMap after its permission check, so the
                // returned point is the latest fix that passed the accuracy limit.
                selLat = marker.position.latitude
                selLon = marker.position.longitude
                val returnIntent = Intent()
                returnIntent.putExtra("selLat", selLat)
                returnIntent.putExtra("selLon", selLon)
                returnIntent.putExtra("acc", accuracy)
                returnIntent.putExtra("gpsInfo", gpsInfo)
                returnIntent.putExtra("pos", pos)
                returnIntent.putExtra("remark", edtRemark.text.toString())

                setResult(Activity.RESULT_OK, returnIntent)

                finish()
            }

        }
    }

    /**
     * Reassigned on every redraw in setUpGoogleMap and read by onClick for the returned
     * coordinates.
     */
    internal lateinit var marker: MarkerOptions

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // In edit mode no tracker is started, and the coordinates from the extras are drawn as
        // given.
        if (!isEdit)
            setLocationInfo()
        else {
            setUpGoogleMap()
        }
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun configure() {
        val realm = AppSession.getDeviceRealmDB("APPService.realm")
        // The limit comes from the first stored service record with ServiceID 9; a value of zero
        // or less falls back to 30 m.
        val serviceDTO = realm.where(ServiceDTO::class.java).equalTo("ServiceID", 9).findFirst() as ServiceDTO
        GPSAccuracy = serviceDTO.gpsAccuracy
        realm.close()
        if (GPSAccuracy <= 0) {
            GPSAccuracy = 30
        }
        // With "Hoarding_Edit" set, the screen only displays the given point: the button is hidden
        // and the coordinates come from the extras.
        isEdit = intent.getBooleanExtra("Hoarding_Edit", false)
        if (isEdit) {
            btnUseLocation.visibility = View.GONE
            txtAccuracy.visibility = View.VISIBLE
            selLat = intent.getDoubleExtra("selLat", 0.0)
            selLon = intent.getDoubleExtra("selLon", 0.0)
            // "%.5f" rounds to five decimals in the default locale, so 19.0760901 becomes
            // 19.07609.
            txtLat.text = "Latitude:- " + String.format("%.5f", selLat)
            txtLon.text = "Longitude:- " + String.format("%.5f", selLon)
        }
    }

    private fun initializeMap() {
        mSupportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mSupportMapFragment!!.getMapAsync(this)
    }

    private fun setUpGoogleMap() {
        googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN

        googleMap!!.animateCamera(CameraUpdateFactory.zoomTo(16f))

        // Without either location permission the method stops here, leaving the map with no
        // location layer and no marker.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return
        }
        // Turn on the My Location layer and the related control on the map, which needs the
        // permission checked above.
        googleMap!!.isMyLocationEnabled = true

        // Ensure that my location button appears
        val mUiSettings = googleMap!!.uiSettings
        mUiSettings.isMyLocationButtonEnabled = true
        googleMap!!.uiSettings.isZoomControlsEnabled = true

        googleMap!!.uiSettings.isRotateGesturesEnabled = true

        marker = MarkerOptions()
                .position(LatLng(selLat, selLon))
                .title("")
        val location = CameraUpdateFactory.newLatLngZoom(
                LatLng(selLat, selLon), 16f)
        googleMap!!.animateCamera(location)
        // Only the marker of the latest selection stays on the map.
        googleMap!!.clear()
        googleMap!!.addMarker(marker)
    }


    fun setLocationInfo() {
        displayProgress()
        // Reusing an existing tracker keeps a repeated call from creating a second one.
        if (gpsTracker == null) {
            gpsTracker = object : GPSTracker(this) {
                @SuppressLint("SetTextI18n")
                override fun onLocationChanged(location: Location) {
                    super.onLocationChanged(location)
                    // A fix whose latitude or longitude is exactly zero is ignored and leaves the
                    // screen unchanged.
                    if (location.latitude != 0.0 && location.longitude != 0.0) {
                        txtAccuracy.text = "Accuracy:- " + location.accuracy + " mtr (Max. " + GPSAccuracy + " mtr)"
                        // With a 30 m limit, a fix of 45 m only updates the waiting dialog, while
                        // a fix of 12 m is accepted. Fixes keep arriving while the tracker runs,
                        // so each accurate one replaces the stored point and the marker.
                        if (location.accuracy <= GPSAccuracy) {
                            saveLocation(location)
                        } else if (GifProgress.getInstance().isDialogShowing) {
                            GifProgress.getInstance().showTitledProgress(this@PoiMapActvity, "Waiting for more accurate Location!", "Latitude: " + location.latitude + "\nLongitude : " + location.longitude + "\nAccuracy: " + location.accuracy, false)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("DefaultLocale", "SetTextI18n")
    fun saveLocation(location: Location?) {
        GifProgress.getInstance().dismissProgress()
        selLat = location!!.latitude
        selLon = location.longitude
        accuracy = location.accuracy.toDouble()
        // These three values make up the gpsInfo string returned to the caller.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Altitiude", location.altitude)
            jsonObject.put("Accuracy", location.accuracy.toDouble())
            jsonObject.put("Time", location.time)
            gpsInfo = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        txtLat.text = "Latitude:- " + String.format("%.5f", selLat)
        txtLon.text = "Longitude:- " + String.format("%.5f", selLon)
        txtAccuracy.text = "Accuracy:- " + location.accuracy + " mtr (Max. " + GPSAccuracy + " mtr)"
        // Recentres the map on the new point and replaces the previous marker.
        setUpGoogleMap()
    }

    fun displayProgress() {
        // Stays up until saveLocation dismisses it on the first fix within the limit.
        GifProgress.getInstance().showTitledProgress(this, "Waiting for Location!", "Please make sure that your Location Service is On...", false)
    }
}
