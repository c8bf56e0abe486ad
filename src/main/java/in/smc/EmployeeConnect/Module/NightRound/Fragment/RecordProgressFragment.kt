/*
 * Lists the surveys that SyncRecordFragment_Upload.pendingRound returns for the current round
 * user. Each row shows one survey's visit date and how many records of each kind it holds.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Util.TextRowAdapter

/** The records of the round so far: its surveys, by day, with how much each holds. */
class RecordProgressFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            val surveys = AppSession.nightRoundUser?.let { SyncRecordFragment_Upload.pendingRound(it).values } ?: emptyList()
            recyclerView.adapter = TextRowAdapter(surveys.map {
                "${it.Visitdate}: ${it.Activites.size} activities, ${it.StreetLights.size} street lights, ${it.OtherActivites.size} others"
            })
        }
}
