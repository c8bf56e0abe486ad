/*
 * Posts the signed-in user's id to the lease-line offices service and shows the offices in
 * BaseFragment's list layout. The adapter is given this fragment as well as the list.
 * navigateToFragment builds a LeaseLineOfficeFragment for one office and pushes it in place of the
 * list under the tag "fragment_csll".
 */
package `in`.smc.EmployeeConnect.Module.CSLL.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.CSLL.LLOfficeData
import `in`.smc.EmployeeConnect.DTO.Res.CSLL.ResLeaseLine
import `in`.smc.EmployeeConnect.Module.CSLL.Adapter.CSLLOfficeListAdapter

/** The offices on lease lines; a tap opens an office with the lease-line masters. */
class LeaseLineListFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            post(WsConstants.GET_LL_OFFICES, ObjBaseReq(AppSession.getUserId()), ResLeaseLine::class.java,
                { it.isValid }, { it.statusDescription }) {
                // The adapter receives this fragment along with the list. offices is passed as it
                // is, with no empty-list substitute for null.
                recyclerView.adapter = CSLLOfficeListAdapter(requireActivity(), this, it.offices)
            }
        }

    /** Opens the office at [position] of the list, in place of the list, kept on the back stack when [addToBackStack]. */
    fun navigateToFragment(position: Int, office: LLOfficeData, addToBackStack: Boolean) {
        // The office travels as a plain field on the new fragment, while the title and position
        // travel in its arguments Bundle.
        pushFragmentWithBackState(LeaseLineOfficeFragment().apply {
            this.office = office
            arguments = Bundle().apply {
                // The office name becomes the ActionTitle argument, and position goes in as
                // Position beside it.
                putString("ActionTitle", office.officeName)
                putInt("Position", position)
            }
        }, addToBackStack, "fragment_csll")
    }
}
