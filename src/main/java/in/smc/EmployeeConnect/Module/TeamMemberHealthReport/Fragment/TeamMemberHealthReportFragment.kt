/*
 * Lists the employee's team members with their last report date, and opens
 * ActivitySelfHealthReport for a tapped member. The list is fetched in onResume rather than once
 * in onCreateView. It is therefore fetched again whenever the screen comes back into view, for
 * example after a report for a member was filed.
 */
package `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport.EmployeeHealthReportToMemberDTO
import `in`.smc.EmployeeConnect.DTO.Res.TeamMemberHealthReport.ResTeamMembers
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity.ActivitySelfHealthReport
import `in`.smc.EmployeeConnect.R

/** The members of the employee's team; a tap opens the health status form for that member. */
class TeamMemberHealthReportFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView = it }

    override fun onResume() {
        super.onResume()
        loadTeamMembers()
    }

    private fun loadTeamMembers() = post(WsConstants.GET_TEAM_MEMBERS, ReqLoginObj(AppSession.getUserId()),
        ResTeamMembers::class.java, { it.isValid }, { it.statusDescription }) { response ->
        recyclerView?.adapter = MemberAdapter(response.data ?: ArrayList())
    }

    /**
     * An inner class, so its click handler can call the fragment's startActivity and
     * requireActivity.
     */
    private inner class MemberAdapter(private val members: List<EmployeeHealthReportToMemberDTO>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The holder keeps no view references, so each bind looks up its TextViews again in
         * itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_team_member, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val member = members[position]
            holder.itemView.findViewById<TextView>(R.id.text_member_name).text = "${member.employeeName} (${member.employeeNo})"
            holder.itemView.findViewById<TextView>(R.id.text_last_report).text =
                "Last report: ${member.lastReportDate ?: "none"}"
            // The extras pair "flagTeamMember" set to true with the member under "empDetails".
            // These match the two settings that SelfHealthReportFragment takes through setFlag and
            // setEmployee.
            holder.itemView.setOnClickListener {
                startActivity(Intent(requireActivity(), ActivitySelfHealthReport::class.java)
                    .putExtra("flagTeamMember", true).putExtra("empDetails", member))
            }
        }

        override fun getItemCount() = members.size
    }
}
