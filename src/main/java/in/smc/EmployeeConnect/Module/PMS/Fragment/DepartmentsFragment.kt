/*
 * Posts the user id to GET_PMS_DEPARTMENTS and lists the department names. A tap pushes
 * ProjectListFragment, onto the back stack, with the tapped department's id and name as arguments.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.pms.ResDepartments
import `in`.smc.Util.TextRowAdapter

/** The departments; a tap lists the department's projects. */
class DepartmentsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            post(WsConstants.GET_PMS_DEPARTMENTS, ObjBaseReq(AppSession.getUserId()), ResDepartments::class.java,
                { it.isValid }, { it.statusDescription }) { response ->
                val departments = response.data ?: ArrayList()
                // A null name shows as an empty row. Rows are built from the same list the tap
                // indexes, so position n is always departments[n].
                recyclerView.adapter = TextRowAdapter(departments.map { it.departmentName ?: "" }) { position ->
                    pushFragmentWithBackState(ProjectListFragment().apply {
                        arguments = Bundle().apply {
                            // ProjectListFragment reads this key for its request; ActionTitle
                            // carries the name.
                            putInt("DepartmentID", departments[position].departmentId)
                            putString("ActionTitle", departments[position].departmentName)
                        }
                    }, true, "fragment_project_list")
                }
            }
        }
}
