/*
 * Sends a free-text reason with the signed-in user id to the leave endpoint when submit is
 * pressed, and shows the response's status description below. Each press builds a new request from
 * the current text; nothing is checked first, so an empty reason is sent as it is.
 */
package `in`.smc.EmployeeConnect.Module.GpsAttendance.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.GpsAttendance.ReqGpsAttendance
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.R

/** Sends the employee's reason for leave, or for not marking the attendance. */
class ApplyLeaveFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_apply_leave, container, false)
        val reason = view.findViewById<EditText>(R.id.edit_reason)
        val answer = view.findViewById<TextView>(R.id.text_answer)
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            // The reason is set after construction because the request's constructor takes only
            // the user id.
            val request = ReqGpsAttendance(AppSession.getUserId()).apply { this.reason = reason.text.toString() }
            post(WsConstants.APPLY_LEAVE, request, DefaultResDTO::class.java, { it.isValid }, { it.statusDescription }) {
                answer.text = it.statusDescription
            }
        }
        return view
    }
}
