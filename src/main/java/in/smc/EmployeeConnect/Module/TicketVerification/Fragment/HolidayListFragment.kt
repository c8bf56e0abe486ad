/*
 * Shows the holidays of the ticket verification service. The employee can add one from the date
 * and name boxes, or delete one after a confirmation. Every change goes through enqueue and then
 * through answer, which shows the server's message and calls load. The list is therefore fetched
 * afresh after each add or delete, whether it succeeded or not.
 */
package `in`.smc.EmployeeConnect.Module.TicketVerification.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Req.TicketVerification.ReqDeleteHoliday_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Req.TicketVerification.ReqGetHolidayList_EmpConnect
import `in`.smc.EmployeeConnect.DTO.Req.TicketVerification.ReqSaveHoliday_EmpConnect
import `in`.smc.EmployeeConnect.Module.TicketVerification.Utility.RetrofitClientTicketVerification
import `in`.smc.EmployeeConnect.Module.TicketVerification.Utility.WebServicesTicketVerificationSystem
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** The holidays of the ticketed places: a new one is added from the form, and a tap deletes one. */
class HolidayListFragment : BaseFragment() {
    private lateinit var list: RecyclerView
    /**
     * A getter, not a stored value: each use calls getClient and create again, and yields null
     * when getClient gives null.
     */
    private val services get() = RetrofitClientTicketVerification.getClient(requireActivity())
        ?.create(WebServicesTicketVerificationSystem::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_holidays, container, false)
        list = view.findViewById(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireActivity())
        val date = view.findViewById<EditText>(R.id.edit_date)
        val name = view.findViewById<EditText>(R.id.edit_name)
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            // The boxes are sent as typed; nothing here checks the date's format or that the name
            // is filled in.
            val request = ReqSaveHoliday_EmpConnect(AppSession.getUserId(), date.text.toString(), name.text.toString())
            enqueue(services?.addHoliday(request)) { answer(it.isValid, it.message) }
        }
        // Runs after list is assigned, because the response block writes list.adapter.
        load()
        return view
    }

    private fun load() = enqueue(services?.getHolidayList(ReqGetHolidayList_EmpConnect(AppSession.getUserId()))) { response ->
        val holidays = response.data ?: ArrayList()
        list.adapter = TextRowAdapter(holidays.map { "${it.holidayDate}: ${it.holidayName}" }) { position ->
            val holiday = holidays[position]
            // Nothing is deleted until Yes is pressed. The request carries the holiday's
            // holidayId, and No only dismisses the dialog.
            AlertDialog.Builder(requireActivity()).setMessage("Delete the holiday ${holiday.holidayName} of ${holiday.holidayDate}?")
                .setPositiveButton("Yes") { _, _ ->
                    enqueue(services?.deleteHoliday(ReqDeleteHoliday_EmpConnect(AppSession.getUserId(), holiday.holidayId))) {
                        answer(it.isValid, it.message)
                    }
                }.setNegativeButton("No", null).show()
        }
    }

    /** Shows the server's word on a change, and the list as it is now. */
    private fun answer(isValid: Boolean, message: String?) {
        // isValid chooses between the success and error snackbar for the same message text, and
        // the reload runs either way.
        if (isValid) AppGlobal.showSuccessSnackBar(requireActivity(), message) else AppGlobal.showErrorSnackBar(requireActivity(), message)
        load()
    }
}
