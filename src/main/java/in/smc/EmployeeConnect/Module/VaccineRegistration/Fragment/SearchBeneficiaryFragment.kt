/*
 * Searches one beneficiary list of the vaccine registration service with the typed text, and shows
 * the matches as text rows. Each press of Search picks the service call from the "ListType"
 * argument, builds a fresh client and request, and hands the call to enqueue, whose block replaces
 * the adapter. The RecyclerViewEmptySupport is given an empty view and a message for when no
 * beneficiary matches.
 */
package `in`.smc.EmployeeConnect.Module.VaccineRegistration.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Req.VaccineRegistration.ReqSearchBeneficiary
import `in`.smc.EmployeeConnect.DTO.Req.VaccineRegistration.ReqSearchBeneficiary_For2ndDose
import `in`.smc.EmployeeConnect.Module.VaccineRegistration.Utility.RetrofitClientVaccinationRegistration
import `in`.smc.EmployeeConnect.Module.VaccineRegistration.Utility.WebServices
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.Util.RecyclerViewEmptySupport
import `in`.smc.Util.TextRowAdapter

/**
 * Searches one list of the vaccine registration, as the argument "ListType" says: the healthcare
 * and frontline beneficiaries, those due for the second dose, or the citizens.
 */
class SearchBeneficiaryFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_list_empty, container, false)
        val list = view.findViewById<RecyclerViewEmptySupport>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireActivity())
        list.setEmptyView(view.findViewById(R.id.empty_view), "No Beneficiary Found !", FontAwesomeIcons.fa_user.toString())
        view.findViewById<Button>(R.id.button_search).setOnClickListener {
            val text = view.findViewById<EditText>(R.id.edit_search).text.toString()
            val services = RetrofitClientVaccinationRegistration.getClient(requireActivity())?.create(WebServices::class.java)
            val userId = AppSession.getUserId()
            // SECOND_DOSE and CITIZENS each pick their own call. Any other value, a missing key or
            // no arguments at all fall through to the healthcare and frontline list.
            val call = when (arguments?.getString("ListType")) {
                // The second-dose list takes its own request type,
                // ReqSearchBeneficiary_For2ndDose; the other two lists share ReqSearchBeneficiary.
                SECOND_DOSE -> services?.getBeneficiaryList2ndDose(ReqSearchBeneficiary_For2ndDose(userId).apply { searchText = text })
                CITIZENS -> services?.getVaccineBeneficiaryListGetcitizenList(ReqSearchBeneficiary(userId).apply { searchText = text })
                else -> services?.getBeneficiaryListForHealthCareAndFrontLine(ReqSearchBeneficiary(userId).apply { searchText = text })
            }
            enqueue(call) { response ->
                list.adapter = TextRowAdapter(response.data?.map {
                    "${it.beneficiaryId} - ${it.name} (${it.age}), ${it.mobileNo}" + (it.doseDate?.let { date -> ", 1st dose $date" } ?: "")
                } ?: emptyList())
            }
        }
        return view
    }

    companion object {
        const val SECOND_DOSE = "SECOND_DOSE"
        const val CITIZENS = "CITIZENS"
    }
}
