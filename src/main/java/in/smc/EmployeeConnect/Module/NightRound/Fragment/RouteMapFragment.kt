/*
 * Lists as text the stored location points of the current round user, oldest first, each with the
 * number of the service that recorded it.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundLocation
import `in`.smc.Util.TextRowAdapter
import io.realm.Realm
import io.realm.Sort

/** The round's trail: each point stored, in time order, with the service that took it. */
class RouteMapFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            val points = Realm.getDefaultInstance().where(ObjNightRoundLocation::class.java)
                .equalTo("userId", AppSession.nightRoundUser?.userId ?: 0).findAllSorted("time", Sort.ASCENDING)
            recyclerView.adapter = TextRowAdapter(points.map {
                // Coordinates are rounded to five decimal places, so a latitude of 21.123456 shows
                // as 21.12346.
                String.format("%s  %.5f, %.5f  (service %d)", it.time, it.latitude, it.longitude, it.service)
            })
        }
}
