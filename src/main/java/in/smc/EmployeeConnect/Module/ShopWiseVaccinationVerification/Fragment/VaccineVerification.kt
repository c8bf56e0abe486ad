/*
 * Holds what the vaccine verification screens share: the service factory, the jump to a shop's
 * vaccinated members, and a base report fragment with a refresh menu item. A subclass builds its
 * own view, calls setHasOptionsMenu(true) so that onCreateOptionsMenu runs, and implements load.
 * Picking the refresh item then calls that load.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ShopDetailsDTO
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.VaccineVerificationShopsESTSearchReportDTO
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Utility.RetrofitClientVaccinatedMembers
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Utility.WebServicesVaccineCertificateVerification
import `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Activity.VaccinatedMembersByGhumastaActivity
import `in`.smc.EmployeeConnect.R

/** The vaccine verification web services. */
fun vaccineServices(context: Context): WebServicesVaccineCertificateVerification? =
    RetrofitClientVaccinatedMembers.getClient(context)?.create(WebServicesVaccineCertificateVerification::class.java)

/** Opens the vaccinated members of a shop from the list, or of one a search found. */
fun BaseFragment.openShopMembers(shop: ShopDetailsDTO?, searchResult: VaccineVerificationShopsESTSearchReportDTO?) {
    // VaccinatedMembersByGhumastaActivity takes its input from these static fields, not from the
    // intent, so all three are written before startActivity. Writing both DTOs on every call also
    // replaces whatever an earlier call left. bySearch is true exactly when a search result is
    // given: FragmentGhumastaFinderREPORT passes (null, result), and FragmentShopsList passes
    // (shop, null).
    VaccinatedMembersByGhumastaActivity.shopDetailsDTO = shop
    VaccinatedMembersByGhumastaActivity.vaccineVerificationShopsESTSearchReportDTO = searchResult
    VaccinatedMembersByGhumastaActivity.bySearch = searchResult != null
    startActivity(Intent(requireActivity(), VaccinatedMembersByGhumastaActivity::class.java))
}

/** A report screen of vaccine verification, with a "refresh" item in its options menu. */
abstract class VaccineReportFragment : BaseFragment() {
    /**
     * Null until onCreateOptionsMenu has run. getPreferenceMenuItem hands it out as it is.
     */
    private var preferenceMenuItem: MenuItem? = null

    fun getPreferenceMenuItem(): MenuItem? = preferenceMenuItem

    /** Loads the report afresh. */
    abstract fun load()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_preference, menu)
        preferenceMenuItem = menu.findItem(R.id.action_preference)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_preference) return super.onOptionsItemSelected(item)
        load()
        return true
    }
}
