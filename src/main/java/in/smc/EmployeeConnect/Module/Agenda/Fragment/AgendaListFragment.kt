/*
 * Loads the signed-in employee's meeting agenda and shows it in a list with an empty-state
 * message. Once the view exists, findViews wires the RecyclerView and at once posts a request
 * keyed by the session user id on the thread-pool executor. The callback casts the reply to
 * ResAgenda, keeps its list in resAgendaList and builds a fresh adapter; failures show a warning
 * snackbar instead. An authentication failure carrying a result and no exception logs the user out
 * and opens the login screen.
 */
package `in`.smc.EmployeeConnect.Module.Agenda.Fragment

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseApplication
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.Agenda.ReqAgenda
import `in`.smc.EmployeeConnect.DTO.Res.Agenda.ResAgenda
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.Module.Agenda.Adapter.AgendaListAdapter
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.Util.RecyclerViewEmptySupport
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

class AgendaListFragment : BaseFragment() {
    /**
     * Empty until the first successful reply, then replaced as a whole by each new list rather
     * than merged.
     */
    private var resAgendaList: ArrayList<ResAgenda.Data> = arrayListOf()

    internal lateinit var recyclerAgenda: RecyclerViewEmptySupport

    internal var agendaListAdapter: AgendaListAdapter? = null

    private lateinit var emptyView: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment contributes no items to the options menu.
        setHasOptionsMenu(false)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_agenda_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun findViews(view: View) {
        recyclerAgenda = view.findViewById(R.id.recyclerAgenda)
        // activity!! throws if the fragment is detached, which does not happen while onViewCreated
        // runs.
        val layoutManager = LinearLayoutManager(activity!!)
        recyclerAgenda.layoutManager = layoutManager
        recyclerAgenda.setHasFixedSize(true)

        emptyView = view.findViewById(R.id.empty_view)

        // The fetch runs every time the view is created, so a recreated view requests the agenda
        // again instead of reusing resAgendaList.
        getAllAgenda()
    }

    private fun getAllAgenda() {
        try {
            val reqAgenda = ReqAgenda()
            reqAgenda.setEmployeeNo(
                AppSession.getUserId()
            )

            // The progress dialog is not cancelable, so the user waits for the callback before
            // touching the screen.
            val postRequest = AsyncPostRequest(
                activity,
                WsConstants.GET_MEETING_AGENDA,
                reqAgenda,
                ResAgenda::class.java,
                ProgressMeta(showPD = true, cancelable = false, message = arrayOf("Getting Agenda..")),
                object : AsyncPostRequest.OnTaskCompleted {
                    override fun onTaskCompleted(result: Any?, ex: Exception?) {
                        // A null result (a failed request) shows the same warning as a failure
                        // below; ex is not looked at here.
                        if (result != null) {
                            try {
                                // A reply of another type throws here and lands in the catch
                                // below, which shows the generic warning.
                                val responseAgenda = result as ResAgenda
                                // A null agendaList shows nothing at all: no adapter, no empty
                                // view and no message, since those are set only in displayAgenda.
                                if (responseAgenda.agendaList != null) {
                                    resAgendaList = responseAgenda.agendaList!!
                                    displayAgenda(resAgendaList)
                                }
                            } catch (e: Exception) {
                                // The callback can arrive after the fragment is detached, so the
                                // snackbar is skipped when there is no activity.
                                if (activity != null)
                                    AppGlobal.showWarningSnackBar(
                                        activity!!,
                                        "There is some error. Please try after some time!"
                                    )
                                e.printStackTrace()
                            }

                        } else if (activity != null) {
                            AppGlobal.showWarningSnackBar(activity!!, "There is some error. Please try after some time!")
                        }
                    }

                    override fun onAuthenticationFail(
                        result: ResObjAuthFail?,
                        ex: Exception?
                    ) {
                        try {
                            // A result with no exception is treated as a forced logout; any other
                            // case only shows the session-expired message and leaves the user on
                            // this screen.
                            if (ex == null && result != null) {
                                AppSession.editor.putBoolean("IS_LOGIN", false)
                                // apply() writes the cleared login flag asynchronously, so the
                                // write may finish after the login screen starts.
                                AppSession.editor.apply()
                                activity!!.finish()
                                val intent = Intent(activity, ActivityLogin::class.java)
                                // CLEAR_TASK together with NEW_TASK makes the login screen the
                                // root of a fresh task and drops every activity under it.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                activity!!.startActivity(intent)
                                BaseApplication.handleVersionMismatch(result)
                            } else {
                                AppGlobal.showErrorSnackBar(activity!!, activity!!.resources.getString(R.string.session_expired))
                            }
                        } catch (e: Exception) {
                            if (activity != null)
                                AppGlobal.showErrorSnackBar(
                                    activity!!,
                                    activity!!.resources.getString(R.string.unexpected_error) + e.localizedMessage
                                )
                        }

                    }
                }
            )
            // The thread pool lets this request run alongside other AsyncTasks instead of queuing
            // behind them on the default serial executor.
            postRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun displayAgenda(list: List<ResAgenda.Data>) {
        // The empty view is registered before the adapter so that checkIfEmpty can switch between
        // the list and the "No Agenda Found" icon and message, for example when the list has zero
        // items.
        recyclerAgenda.setEmptyView(emptyView, "No Agenda Found !", FontAwesomeIcons.fa_comment_slash.toString())
        agendaListAdapter = AgendaListAdapter(activity!!, list)
        recyclerAgenda.adapter = agendaListAdapter

        recyclerAgenda.checkIfEmpty()
    }
}
