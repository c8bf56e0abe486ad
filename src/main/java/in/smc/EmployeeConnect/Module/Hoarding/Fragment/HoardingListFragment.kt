/*
 * Lists the hoardings for the signed-in user, one text row each, in a recycler view built by the
 * inherited listView; the rows are filled when the response arrives.
 */
package `in`.smc.EmployeeConnect.Module.Hoarding.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.Hoarding.ResHoardingList
import `in`.smc.Util.TextRowAdapter

/** The hoardings on record, one row each. */
class HoardingListFragment : BaseFragment() {
    /**
     * Each row reads number: location (size); a null data list shows no rows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            post(WsConstants.GET_HOARDINGS, ObjBaseReq(AppSession.getUserId()), ResHoardingList::class.java,
                { it.isValid }, { it.statusDescription }) { response ->
                recyclerView.adapter = TextRowAdapter(response.data?.map { "${it.hoardingNo}: ${it.location} (${it.size})" } ?: emptyList())
            }
        }
}
