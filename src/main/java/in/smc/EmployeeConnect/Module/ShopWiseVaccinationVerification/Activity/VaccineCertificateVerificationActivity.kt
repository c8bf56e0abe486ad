/*
 * Hosts one container that shows the shop and establishment vaccine certificate verification
 * screens, and keeps the toolbar in step with the fragment back stack. onCreate reads a service id
 * and name from the launching intent and titles the toolbar with that name and a close icon. init
 * then places the first fragment with the same values as arguments and registers a back-stack
 * listener. Each back-stack change runs syncActionBarArrowState, which hides preference menu items
 * held by three report fragments, picks a toolbar title from a tagged fragment's arguments, and
 * switches the home indicator between a back arrow and a close icon.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.VaccineCertificateShopEastablishmentMainFragment
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.FragmentReportAirportRailway
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Fragment.FragmentShopsList
import `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Fragment.FragmentGhumastaFinderREPORT
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class VaccineCertificateVerificationActivity : BaseActivity() {

    /**
     * Falls back to 0 when the intent carries no "ServiceID" extra, and is handed on unchanged to
     * the first fragment.
     */
    internal var serviceID = 0

    private var serviceName = ""

    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // get Data from Intent or Other Activity / Fragment.
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! throws if the intent has no "ServiceName" extra, so every caller must supply it.
        serviceName = intent.getStringExtra("ServiceName")!!

        // Initializing UI Elements.
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        // Setting up Toolbar, Preparing Action Bar with height, icon and title if any.
        initToolbar()
        // This first title stays until a back-stack change makes syncActionBarArrowState pick a
        // new one.
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        // initialize UI Control & Elements.
        init()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button hides the soft keyboard first and then acts like the back key;
        // the super result is still returned for every item.
        if (item.itemId == android.R.id.home) {
            AppGlobal.hideKeyboard(this@VaccineCertificateVerificationActivity)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Must run after fragmentContainer is assigned, because its view id is the target of the
     * replace.
     */
    private fun init() {
        val fragment = VaccineCertificateShopEastablishmentMainFragment()
        val args = Bundle()
        args.putInt("ServiceID", serviceID)
        args.putString("ServiceName", serviceName)
        fragment.arguments = args

        BaseFragment.replaceFragmentInContainer(
            fragment, fragmentContainer.id, supportFragmentManager
        )

        // Registered once per onCreate; from then on every push or pop on the back stack re-syncs
        // the title and indicator.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    /**
     * Held in a property so the same listener instance is the one registered with the fragment
     * manager.
     */
    private val mOnBackStackChangedListener: FragmentManager.OnBackStackChangedListener =
        object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                syncActionBarArrowState()
            }
        }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        /*
        Here check whether to remove Menu from Action Bar or not.
        If you are going to show Menu item on Toolbar, set its visibility with Fragment.
         */
        try {
            // The hiding is posted to run on a later turn of the main loop rather than
            // immediately.
            Handler().post {
                // Each block acts only when that fragment's static instance exists and exposes a
                // menu item; the item is only hidden, so a fragment that wants it shown must make
                // it visible again itself.
                if (FragmentReportAirportRailway.getInstance() != null && FragmentReportAirportRailway.getInstance()!!
                        .getPreferenceMenuItem() != null
                ) {
                    val preferenceMenuItem =
                        FragmentReportAirportRailway.getInstance()!!.getPreferenceMenuItem()
                    preferenceMenuItem?.isVisible = false
                }
                if (FragmentGhumastaFinderREPORT.getInstance() != null && FragmentGhumastaFinderREPORT.getInstance()!!
                        .getPreferenceMenuItem() != null
                ) {
                    val preferenceMenuItem =
                        FragmentGhumastaFinderREPORT.getInstance()!!.getPreferenceMenuItem()
                    preferenceMenuItem?.isVisible = false
                }
                if (FragmentShopsList.getInstance() != null && FragmentShopsList.getInstance()!!
                        .getPreferenceMenuItem() != null
                ) {
                    val preferenceMenuItem =
                        FragmentShopsList.getInstance()!!.getPreferenceMenuItem()
                    preferenceMenuItem?.isVisible = false
                }
            }
        } catch (e: Exception) {
        }
        val fm = supportFragmentManager
        // Walks fragments in manager order, and the first one matching a known tag sets the title
        // from its "ActionTitle" argument and ends the loop. Every non-matching fragment before it
        // resets the title to serviceName. For example, with [untagged, airport survey], the title
        // becomes serviceName and then the airport fragment's ActionTitle. With no match the title
        // ends as serviceName, and with no fragments it is left unchanged.
        for (frag in fm.fragments) {
            if (frag == supportFragmentManager.findFragmentByTag("fragment_find_shop_eastablishment_by_id")) {
                val args = frag.arguments
                // Fragments without arguments get serviceName; fragments with arguments but no
                // "ActionTitle" key pass a null title.
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (args != null) args.getString("ActionTitle") else serviceName
                )
                break
            } else if (frag == supportFragmentManager.findFragmentByTag("fragment_airport_vaccine_certificate_survey")) {
                val args = frag.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (args != null) args.getString("ActionTitle") else serviceName
                )
                break
            } else if (frag == supportFragmentManager.findFragmentByTag("fragment_railway_vaccine_certificate_survey")) {
                val args = frag.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (args != null) args.getString("ActionTitle") else serviceName
                )
                break
            } else if (frag == supportFragmentManager.findFragmentByTag("fragment_ghumasta_vaccine_certificate_survey")) {
                val args = frag.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (args != null) args.getString("ActionTitle") else serviceName
                )
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // The indicator is changed in a posted block, after the title logic above has already run.
        Handler().post {
            val actionBar = supportActionBar
            if (actionBar != null) {
                // Show the back arrow while fragments are on the back stack
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        // When the back stack is empty, the indicator returns to the close icon in
                        // the icons colour, sized for the action bar, matching the state set in
                        // onCreate.
                        actionBar.setHomeAsUpIndicator(
                            IconDrawable(
                                this,
                                FontAwesomeIcons.fa_close
                            ).colorRes(R.color.icons).actionBarSize()
                        )
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(
                            IconDrawable(
                                this,
                                FontAwesomeIcons.fa_bars
                            ).colorRes(R.color.icons).actionBarSize()
                        )
                    }
                }

            }
        }
    }

}
