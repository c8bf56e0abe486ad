/*
 * Lists a shop's vaccinated members from getVaccinatedMembers_SEARCH, with the title "ghumastaNo -
 * shopName". One of the two setters must run before the view is created, since both the title and
 * the request read their fields. A tap remembers the member in checking and opens
 * ScanVaccineCertificateActivity. onActivityResult then compares the certificate's BeneficiaryName
 * with that member's name and shows either a success snackbar or a mismatch dialog.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Req.ShopWiseVaccinationVerification.ReqGetVaccinatedMembersAIRPORT
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ResGetVaccinatedMembersAIRPORT
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ShopDetailsDTO
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.VaccineVerificationShopsESTSearchReportDTO
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Activity.ScanVaccineCertificateActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter
import org.json.JSONObject

/** The vaccinated members of a shop; a tap checks a member's certificate by scanning it. */
class FragmentShopWiseVaccinatedMembers : BaseFragment() {
    /**
     * Sent as the request's ghumastaNo; null if neither setter ran.
     */
    private var ghumastaNo: String? = null
    private var shopName: String? = null
    /**
     * Kept so a tap's position can be mapped back to the member; empty until the response arrives.
     */
    private var members: List<ResGetVaccinatedMembersAIRPORT.VaccinatedMemberDTO> = emptyList()
    /**
     * The member whose certificate is being scanned; it stays set after the result is handled.
     */
    private var checking: ResGetVaccinatedMembersAIRPORT.VaccinatedMemberDTO? = null

    fun setCurrentGhumasta(shop: ShopDetailsDTO) {
        ghumastaNo = shop.ghumastaNo
        shopName = shop.shopName
    }

    fun setCurrentGhumastaBySearch(shop: VaccineVerificationShopsESTSearchReportDTO) {
        ghumastaNo = shop.ghumastaNo
        shopName = shop.shopName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_documents_main, container, false)
        view.findViewById<TextView>(R.id.text_title).text = "$ghumastaNo - $shopName"
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // The qualified this picks the fragment's field over the request's property of the same
        // name.
        val request = ReqGetVaccinatedMembersAIRPORT(AppSession.getUserId()).apply { ghumastaNo = this@FragmentShopWiseVaccinatedMembers.ghumastaNo }
        enqueue(vaccineServices(requireActivity())?.getVaccinatedMembers_SEARCH(request)) { response ->
            members = response.data ?: ArrayList()
            recyclerView.adapter = TextRowAdapter(members.map { "${it.name} (${it.age}), ${it.doseStatus}" }) { position ->
                checking = members[position]
                startActivityForResult(Intent(requireActivity(), ScanVaccineCertificateActivity::class.java), REQUEST_CERTIFICATE)
            }
        }
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a tapped member there is nothing to compare, so the result is ignored.
        val member = checking ?: return
        // Only results of this scan that finished with RESULT_OK go on; a cancelled scan changes
        // nothing.
        if (requestCode != REQUEST_CERTIFICATE || resultCode != Activity.RESULT_OK) return
        // Missing data parses as "{}", and optString then gives "" for BeneficiaryName. Text that
        // is not a JSON object makes the constructor throw JSONException.
        val certificate = JSONObject(data?.getStringExtra("certificateData") ?: "{}")
        val beneficiary = certificate.optString("BeneficiaryName")
        // The comparison ignores case, so "X Y" on the certificate matches the name "x y". A null
        // member name never matches.
        if (beneficiary.equals(member.name, ignoreCase = true))
            AppGlobal.showSuccessSnackBar(requireActivity(), "Certificate of ${member.name} verified")
        else AlertDialog.Builder(requireActivity()).setTitle("Beneficiary not matched")
            .setMessage("The certificate is of $beneficiary, not of ${member.name}.")
            .setPositiveButton(android.R.string.ok, BeneficiaryNotMatchedDismissListener).show()
    }

    companion object {
        /**
         * Matched against requestCode in onActivityResult to pick out the certificate scan's
         * result.
         */
        const val REQUEST_CERTIFICATE = 11
    }
}
