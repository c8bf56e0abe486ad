/*
 * Shows the signed-in employee's notifications as a list, fetched once each time the view is
 * created. A tap on an escalation opens the escalation review screen, and a tap on any other
 * notification opens a dialog with its text. loadNotifications stores the fetched list in
 * notifications and gives that same list to the adapter, so a row position in onrecycleClick
 * points straight to the entry shown in that row.
 */
package `in`.smc.EmployeeConnect.Module.Home.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ResNotificationList
import `in`.smc.EmployeeConnect.Module.Complaint.Activity.ReviewEscalationActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.Module.Home.Adapter.NotificationAdapter
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.Gcm.ObjNotification
import `in`.smc.Util.RecycleViewClickListener

/** The notifications sent to the employee; a tap shows the whole of one. */
class NotificationFragment : BaseFragment(), RecycleViewClickListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var textEmpty: TextView
    /**
     * Starts empty and is replaced by each response's list. The adapter holds the same instance,
     * so positions stay in step with it.
     */
    private var notifications = ArrayList<ObjNotification>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        textEmpty = view.findViewById(R.id.text_empty)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        val main = activity as MainActivity
        // The action bar title is taken from the drawer's notification menu item, so it always
        // matches that label. The host must be MainActivity and must have nav_view.
        main.setActionBarTitle(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_notif).title.toString())
        loadNotifications()
        return view
    }

    private fun loadNotifications() = post(WsConstants.GET_NOTIFICATIONS, ReqLoginObj(AppSession.getUserId()),
        ResNotificationList::class.java, { it.isValid }, { it.statusDescription }) { response ->
        notifications = response.data ?: ArrayList()
        recyclerView.adapter = NotificationAdapter(requireActivity(), this, notifications)
        textEmpty.visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onrecycleClick(pos: Int) {
        val notification = notifications[pos]
        // An escalation opens ReviewEscalationActivity with the whole notification and a
        // USER_STATUS of 0. Every other app type falls through to the dialog.
        if (notification.appType == ESCALATION_NOTIFICATION) {
            startActivity(Intent(requireActivity(), ReviewEscalationActivity::class.java)
                .putExtra("NotificationObject", notification).putExtra("USER_STATUS", 0))
            return
        }
        // The body joins whichever of shortDesc and longDesc are non-null with a newline. Both set
        // gives two lines, only one set gives one line, and neither gives an empty body. A null
        // title shows as empty.
        AppGlobal.displayAlertDialog(requireActivity(), notification.title ?: "",
            listOfNotNull(notification.shortDesc, notification.longDesc).joinToString("\n"))
    }

    companion object {
        /** The app type of a notification of complaints escalated to the employee. */
        const val ESCALATION_NOTIFICATION = 1
    }
}
