/*
 * Counts and uploads the night-round records of the session's round user. pendingRound reads that
 * user's trail points and non-empty surveys from the default Realm into one ObjNightRoundActivity.
 * toJson writes it through MAPPER, whose module maps each record class to a fixed set of JSON
 * keys. upload builds the body on the calling thread, posts it from a background thread, and
 * returns to the main looper to open ActivityClearData or show a toast. refresh runs when the view
 * is created and again through the listener from setSyncRecordListener, and RealmBackupRestore
 * reuses pendingRound and toJson, so a backup file holds the same JSON the server would get.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.NightRound.ObjNightRoundActivity
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.NightRoundUser
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategory
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryOther
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryOtherDetails
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjImage
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundLocation
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSurvey
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjOtherDetail
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjPole
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjStreetLight
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjSurveyDetail
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.ActivityClearData
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.NightRoundActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.WebServices.AsyncPostRequest
import io.realm.Realm
import io.realm.Sort
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The round's records still to send, and the submit that sends them to the server. */
class SyncRecordFragment_Upload : BaseFragment() {
    /**
     * Set in onCreateView and null before it, so refresh's safe call leaves nothing to update
     * until the view exists.
     */
    private var summary: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_documents_main, container, false)
        summary = view.findViewById(R.id.text_title)
        // Only the title text is used: the list is hidden, and the counts and a Submit button make
        // up the screen.
        view.findViewById<View>(R.id.recyclerView).visibility = View.GONE
        // Runs after summary is assigned, so the counts show as soon as the view appears.
        refresh()
        // The button is appended as the root's last child; the cast on the next line needs the
        // layout's root to be a ViewGroup and throws ClassCastException otherwise.
        val submit = Button(requireActivity()).apply { text = "Submit" }
        (view as ViewGroup).addView(submit)
        // upload reads the round user itself and returns without doing anything when there is
        // none.
        submit.setOnClickListener { upload(requireActivity()) }
        return view
    }

    /** Tells the fragment when the round ends, so that it shows what is left to send. */
    fun setSyncRecordListener() = NightRoundActivity.OnSyncRecordListener { refresh() }

    private fun refresh() {
        val round = AppSession.nightRoundUser?.let { pendingRound(it) }
        // The survey count leaves out surveys that have no activity, street light or other
        // activity. For example, 3 stored surveys with one empty and 40 trail points show "Surveys
        // to send: 2" and "Points of the trail: 40". With no round user, both counts are 0.
        summary?.text = "Surveys to send: ${round?.values?.size ?: 0}\nPoints of the trail: ${round?.locations?.size ?: 0}"
    }

    /** A serializer that writes a record as the fields [fields] gives. */
    open class RecordSerializer<T>(type: Class<T>, private val fields: (T) -> Map<String, Any?>) : StdSerializer<T>(type) {
        /**
         * The field map goes to the provider's default serialization, so its keys become the JSON
         * names in the order mapOf keeps. Nested records in the map are written by their own
         * registered serializers, and properties not in the map never reach the JSON.
         */
        override fun serialize(value: T, generator: JsonGenerator, provider: SerializerProvider) =
            provider.defaultSerializeValue(fields(value), generator)
    }

    /**
     * The string keys here and in the serializers below are the JSON names sent; editing a key
     * changes the payload, while renaming the Kotlin property does not.
     */
    class CategoryObjectSerializer : RecordSerializer<ObjCategory>(ObjCategory::class.java, {
        mapOf("CategoryId" to it.CategoryId, "CategoryName" to it.CategoryName, "RefKey" to it.RefKey, "Values" to it.values)
    })

    class SurveyDetailObjectSerializer : RecordSerializer<ObjSurveyDetail>(ObjSurveyDetail::class.java, {
        mapOf("Remark" to it.Remark, "Latitude" to it.Latitude, "Longitude" to it.Longitude, "CreatedDate" to it.CreatedDate)
    })

    class OtherCategoryMasterObjectSerializer : RecordSerializer<ObjCategoryOther>(ObjCategoryOther::class.java, {
        mapOf("ActivityName" to it.ActivityName, "RefKey" to it.RefKey, "Values" to it.values)
    })

    class OtherCategoryDetailObjectSerializer : RecordSerializer<ObjCategoryOtherDetails>(ObjCategoryOtherDetails::class.java, {
        mapOf("CreatedDate" to it.CreatedDate, "OtherDetails" to it.otherDetails)
    })

    class OtherObjectSerializer : RecordSerializer<ObjOtherDetail>(ObjOtherDetail::class.java, { mapOf("Detail" to it.Detail) })

    class StreetObjectSerializer : RecordSerializer<ObjStreetLight>(ObjStreetLight::class.java, {
        mapOf("RefKey" to it.RefKey, "Poles" to it.poles)
    })

    class PoleObjectSerializer : RecordSerializer<ObjPole>(ObjPole::class.java, {
        mapOf("PoleNo" to it.PoleNo, "Status" to it.Status, "CreatedDate" to it.CreatedDate)
    })

    class ActivityObjectSerializer : RecordSerializer<ObjNightRoundActivity>(ObjNightRoundActivity::class.java, {
        // When the round has no user, every device key is written as JSON null, while UserId still
        // comes from getUserId().
        val user = it.user
        mapOf("UserId" to it.getUserId(), "UserNo" to user?.userNo, "Name" to user?.name, "DeviceManufacturer" to user?.device_manufacturer,
            "DeviceBrand" to user?.device_brand, "Product" to user?.product, "DeviceModel" to user?.device_model,
            "AndroidId" to user?.android_id, "Values" to it.values, "Locations" to it.locations)
    })

    class SurveyObjectSerializer : RecordSerializer<ObjNightRoundSurvey>(ObjNightRoundSurvey::class.java, {
        // The keys "Activites" and "OtherActivites" are written exactly as spelled here.
        mapOf("UserId" to it.UserId, "Visitdate" to it.Visitdate, "Activites" to it.Activites,
            "StreetLights" to it.StreetLights, "OtherActivites" to it.OtherActivites)
    })

    class ImageDetailObjectSerializer : RecordSerializer<ObjImage>(ObjImage::class.java, {
        mapOf("ImagePath" to it.ImagePath, "RefKey" to it.RefKey)
    })

    class LocationObjectSerializer : RecordSerializer<ObjNightRoundLocation>(ObjNightRoundLocation::class.java, {
        mapOf("LocationId" to it.locationId, "Latitude" to it.latitude, "Longitude" to it.longitude, "Altitude" to it.altitude,
            "Bearing" to it.bearing, "Accuracy" to it.accuracy, "Distance" to it.distance, "Service" to it.service,
            "ServiceInfo" to it.serviceInfo, "RouteFrom" to it.routeFrom, "RouteTo" to it.routeTo, "ZoneId" to it.zoneId, "Time" to it.time)
    })

    companion object {
        // setDateFormat makes Jackson write Date values as text in this pattern rather than as
        // numeric timestamps.
        private val MAPPER = com.fasterxml.jackson.databind.ObjectMapper()
            .setDateFormat(java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))
            .registerModule(com.fasterxml.jackson.databind.module.SimpleModule().apply {
                // addSerializer registers each one for the class passed to its StdSerializer
                // constructor. A record class with no entry here falls back to Jackson's default
                // bean serialization.
                listOf(CategoryObjectSerializer(), SurveyDetailObjectSerializer(), OtherCategoryMasterObjectSerializer(),
                    OtherCategoryDetailObjectSerializer(), OtherObjectSerializer(), StreetObjectSerializer(), PoleObjectSerializer(),
                    ActivityObjectSerializer(), SurveyObjectSerializer(), ImageDetailObjectSerializer(), LocationObjectSerializer())
                    .forEach { addSerializer(it) }
            })

        /** The round of [user] still to send: its surveys with records and its trail, as the round's file holds them. */
        fun pendingRound(user: NightRoundUser): ObjNightRoundActivity {
            // Realm objects are confined to the thread that read them, so the result must be
            // serialized on the same thread that calls this.
            val realm = Realm.getDefaultInstance()
            return ObjNightRoundActivity(user).apply {
                // The trail is ordered by time, oldest first; the field is matched as "userId"
                // here but as "UserId" for surveys, as each class names it.
                locations.addAll(realm.where(ObjNightRoundLocation::class.java).equalTo("userId", user.userId).findAllSorted("time", Sort.ASCENDING))
                // Surveys are ordered by Visitdate ascending. Empty ones are dropped in memory by
                // the filter, so both the count and the payload exclude them.
                values.addAll(realm.where(ObjNightRoundSurvey::class.java).equalTo("UserId", user.userId).findAllSorted("Visitdate")
                    .filter { it.Activites.size > 0 || it.StreetLights.size > 0 || it.OtherActivites.size > 0 })
            }
        }

        // Used for the upload body and for the backup file alike, so the two always match.
        fun toJson(round: ObjNightRoundActivity): String = MAPPER.writeValueAsString(round)

        /** Sends the round of the round's user to the server; once it is taken, clears the round's data. */
        fun upload(context: Context) {
            val user = AppSession.nightRoundUser ?: return
            // The JSON string is built before the thread starts because the Realm results cannot
            // be read from the new thread; only the plain string crosses over.
            val body = toJson(pendingRound(user))
            // Results are handled on the main looper, where the toast and the activity start are
            // posted.
            val main = Handler(Looper.getMainLooper())
            Thread {
                val answer = try {
                    // execute() blocks until the server answers, which is why the call runs on its
                    // own Thread and not on the main thread.
                    OkHttpClient().newCall(Request.Builder().url(WsConstants.UPLOAD_NIGHT_ROUND)
                        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { response ->
                        AsyncPostRequest.MAPPER.readTree(response.body!!.string())
                    }
                } catch (e: Exception) {
                    // Any failure, such as no connection, a missing body or a reply that is not
                    // JSON, leaves answer null, which leads to the "Unable to process" toast.
                    null
                }
                main.post {
                    // Only an "isValid" of true opens ActivityClearData; NEW_TASK lets a
                    // non-activity context start it. Anything else toasts statusDescription or the
                    // default text: {"isValid":false,"statusDescription":"X"} toasts "X", and a
                    // reply without isValid counts as not valid.
                    if (answer?.get("isValid")?.asBoolean() == true) context.startActivity(Intent(context, ActivityClearData::class.java)
                        .putExtra("isOpenMainActivity", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    else Toast.makeText(context, answer?.get("statusDescription")?.asText() ?: "Unable to process", Toast.LENGTH_SHORT).show()
                }
            }.start()
        }
    }
}
