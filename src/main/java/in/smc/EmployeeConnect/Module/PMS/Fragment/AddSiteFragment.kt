/*
 * Shows a work's number and name with a remark box. Submit posts a ReqWorkSites with the work id
 * and the remark to ADD_SITE_VISIT and shows the response's statusDescription in a success
 * snackbar. sharedInstance must be called before the view is created, because onCreateView reads
 * the fields it sets.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.pms.ReqWorkSites
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.R

/** Records a site visit of a work, with its remark. */
class AddSiteFragment : BaseFragment() {
    /**
     * Defaults used when sharedInstance is never called: the title reads ": " and workId is sent
     * as "0".
     */
    private var workId = 0
    private var workNo = ""
    private var workName = ""

    /**
     * Sets the work on this same instance and returns it, so it can be chained on a new fragment
     * before it is pushed.
     */
    fun sharedInstance(workId: Int, workNo: String, workName: String): AddSiteFragment = apply {
        this.workId = workId
        this.workNo = workNo
        this.workName = workName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_site, container, false)
        view.findViewById<TextView>(R.id.text_title).text = "$workNo: $workName"
        val remark = view.findViewById<EditText>(R.id.edit_reason)
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            val request = ReqWorkSites(AppSession.getUserId()).apply {
                // The request carries the id as text, so work 57 is sent as "57".
                workId = this@AddSiteFragment.workId.toString()
                caption = remark.text.toString()
            }
            // The two lambdas give post the response's validity and its message; the last block
            // gets the parsed DefaultResDTO.
            post(WsConstants.ADD_SITE_VISIT, request, DefaultResDTO::class.java, { it.isValid }, { it.statusDescription }) {
                AppGlobal.showSuccessSnackBar(requireActivity(), it.statusDescription)
            }
        }
        return view
    }
}
