/*
 * Hosts the vaccinated-members list for one establishment. onCreate sets the base layout, binds
 * the container and shows a toolbar with a close icon, then init creates
 * FragmentShopWiseVaccinatedMembers. Depending on bySearch, init gives the fragment either the
 * search-report DTO or the shop-details DTO and places it in the container. The input sits in
 * static companion fields, so it must be set before init runs, and it stays set after this
 * activity finishes.
 */
package `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.ShopDetailsDTO
import `in`.smc.EmployeeConnect.DTO.Res.ShopWiseVaccinationVerification.VaccineVerificationShopsESTSearchReportDTO
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.FragmentShopWiseVaccinatedMembers
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class VaccinatedMembersByGhumastaActivity : BaseActivity(){

    companion object {
        var shopDetailsDTO:  ShopDetailsDTO?=null
        var vaccineVerificationShopsESTSearchReportDTO:  VaccineVerificationShopsESTSearchReportDTO?=null
        /**
         * Selects the branch in init: true reads vaccineVerificationShopsESTSearchReportDTO, false
         * reads shopDetailsDTO, and the other field is ignored even when it is set.
         */
        var bySearch = false
    }

    lateinit var fragmentContainer: RelativeLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Must be bound before init, because init uses this view's id as the target container for
        // the fragment.
        fragmentContainer=findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(
            IconDrawable(
                this,
                FontAwesomeIcons.fa_close
            ), "Vaccinated Members"
        )
        init()
    }

    // Menu options to the toolbar
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home button is handled: the keyboard is hidden before going back, and super is
        // still called and its result returned for every item.
        when (item.itemId) {
            android.R.id.home -> {
                AppGlobal.hideKeyboard(this)
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun init(){
        try {
            val fragmentShopsList =
                FragmentShopWiseVaccinatedMembers().apply {

                 // If the DTO for the chosen branch is null, it throws here, and the catch below
                 // tells the user instead of leaving the container silently empty.
                 if(bySearch){
                    setCurrentGhumastaBySearch(vaccineVerificationShopsESTSearchReportDTO!!)
                }else{
                    setCurrentGhumasta(shopDetailsDTO!!)
                }

                }

            BaseFragment.replaceFragmentInContainer(
                fragmentShopsList,
                fragmentContainer.id,
                supportFragmentManager
            )
        } catch (e: java.lang.Exception) {
            // Any exception thrown while building or placing the fragment lands here. The activity
            // stays open with an empty container rather than closing.
            AppGlobal.showErrorSnackBar(this, getString(R.string.something_is_wrong))
        }
    }
}
