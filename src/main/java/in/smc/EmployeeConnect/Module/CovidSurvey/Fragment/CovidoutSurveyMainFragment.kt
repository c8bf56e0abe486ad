/*
 * Builds the survey screen from four vertical lists. The sub-services list goes to
 * getSubServiceList with the ServiceID argument. One masters request fills the bed-type,
 * check-post and data-source lists, and it also attaches the search box, which filters only bed
 * types. As a separate flow, pickRathLocation opens a map for a result, and onActivityResult turns
 * the returned coordinates into a ReqRathLocation, posts it and shows the server's status text.
 * REQUEST_RATH_LOCATION ties the two steps together.
 */
package `in`.smc.EmployeeConnect.Module.CovidSurvey.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.CovidSurvey.ReqRathLocation
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.DTO.Res.CovidSurvey.ResCovidMasters
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Activity.RathLiveLocationMapActivity
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Adapter.AllCheckPostAdapter
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Adapter.AllDataSourceAdapter
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Adapter.BedTypeListAdapter
import `in`.smc.EmployeeConnect.R

/** The covid survey: its sub-services and the pick lists of bed types, check posts and data sources. */
class CovidoutSurveyMainFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_covid_survey, container, false)
        // Destructuring follows the id order: the four ids map in turn to subServices, bedTypes,
        // checkPosts and dataSources. Each view gets a LinearLayoutManager before any adapter is
        // set.
        val (subServices, bedTypes, checkPosts, dataSources) = listOf(R.id.recyclerView, R.id.recycler_bed_types,
            R.id.recycler_check_posts, R.id.recycler_data_sources).map { id ->
            view.findViewById<RecyclerView>(id).also { it.layoutManager = LinearLayoutManager(requireActivity()) }
        }
        // A missing key yields getInt's default of 0, and the elvis yields 0 when there is no
        // arguments Bundle at all.
        getSubServiceList(arguments?.getInt("ServiceID", 0) ?: 0, subServices)
        // The user id is the only key, and one response fills all three pick lists together.
        post(WsConstants.GET_COVID_MASTERS, ObjBaseReq(AppSession.getUserId()), ResCovidMasters::class.java,
            { it.isValid }, { it.statusDescription }) { masters ->
            val activity = requireActivity()
            // Kept in a local so the search watcher below can call its filter.
            val bedTypeAdapter = BedTypeListAdapter(activity, masters.bedTypes)
            bedTypes.adapter = bedTypeAdapter
            checkPosts.adapter = AllCheckPostAdapter(activity, masters.checkPosts)
            dataSources.adapter = AllDataSourceAdapter(activity, masters.dataSources)
            // The watcher is attached only once the masters arrive, so text typed before then
            // filters nothing until it is edited again.
            view.findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                // Filters on every edit with the whole current text; check posts and data sources
                // are never filtered.
                override fun afterTextChanged(s: Editable) = bedTypeAdapter.filter(s.toString())
            })
        }
        return view
    }

    /** Opens the map to pick the rath's live location, which is then sent to the server. */
    fun pickRathLocation(title: String) {
        // The title reaches the map as the titleDialog extra, and the pick returns through
        // onActivityResult under REQUEST_RATH_LOCATION.
        startActivityForResult(Intent(requireActivity(), RathLiveLocationMapActivity::class.java)
            .putExtra("titleDialog", title), REQUEST_RATH_LOCATION)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first and for every result, before this fragment picks out its own.
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled picks and a null Intent all return here, so nothing is
        // posted unless the map finished with RESULT_OK and data.
        if (requestCode != REQUEST_RATH_LOCATION || resultCode != Activity.RESULT_OK || data == null) return
        // Missing coordinates or accuracy default to 0.0 and missing strings to null, so a result
        // without selLat and selLon would post the point 0.0, 0.0.
        val location = ReqRathLocation(AppSession.getUserId(), data.getDoubleExtra("selLat", 0.0),
            data.getDoubleExtra("selLon", 0.0), data.getDoubleExtra("acc", 0.0), data.getStringExtra("gpsInfo"),
            data.getStringExtra("locationAddress"))
        // The trailing block receives the parsed DefaultResDTO and shows its statusDescription as
        // a success snackbar.
        post(WsConstants.UPDATE_RATH_LOCATION, location, DefaultResDTO::class.java, { it.isValid }, { it.statusDescription }) {
            AppGlobal.showSuccessSnackBar(requireActivity(), it.statusDescription)
        }
    }

    companion object {
        /**
         * pickRathLocation and onActivityResult both refer to this constant, so any change to it
         * affects the launch and the check together.
         */
        const val REQUEST_RATH_LOCATION = 1000
    }
}
