/*
 * Hosts the vaccine survey screens in one fragment container and keeps the toolbar title and home
 * icon in line with the fragment on top. onCreate reads the service ID and name from the launching
 * intent, sets up the toolbar, then init places the home fragment with the service ID and starts
 * listening for back-stack changes. Each change re-picks the title from the known fragment tags
 * and, on a posted runnable, swaps the home icon between a back arrow and a close icon.
 */
package `in`.smc.EmployeeConnect.Module.VaccineSurvey.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.VaccineSurvey.Fragment.VaccineSurveyHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class VaccineSurveyActivity : BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    private var serviceName: String = ""
    internal var serviceID: Int = 0

    companion object {
        /**
         * Points at the most recently created instance; assigned in onCreate.
         */
        var instance:VaccineSurveyActivity?=null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        instance=this
        serviceID = intent.getIntExtra("ServiceID", 0)

        // Throws if the launching intent has no ServiceName extra.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                onBackPressed()

            }
        }
        // The home item is handled by onBackPressed and is still passed on to the superclass.
        return super.onOptionsItemSelected(item)
    }

    fun init() {

        val servicesFragment = VaccineSurveyHomeFragment()

        val servicesFragmentData = Bundle()
        servicesFragmentData.putInt("ServiceID", serviceID)
        servicesFragment.arguments = servicesFragmentData

        // The listener is added after the first replace, so later back-stack changes drive the
        // toolbar sync.
        BaseFragment.replaceFragmentInContainer(servicesFragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)

    }

    /**
     * Sync the toolbar arrow for the fragment
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        // The first fragment matching a known tag sets the title and stops the loop; a fragment
        // matching none sets the service name and the loop carries on, so a later tagged fragment
        // still overrides it.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_vaccine_survey")) {
                val arguments = fragment.arguments
                var toolbarTitle: String? = serviceName
                if (arguments != null) {
                    // Replaces the service name whenever arguments exist, so a missing ActionTitle
                    // gives a null title.
                    toolbarTitle = arguments.getString("ActionTitle")
                }
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), toolbarTitle)
                break
            }
            else if (fragment == supportFragmentManager.findFragmentByTag("fragment_vaccine_survey_people_master")) {
                val arguments = fragment.arguments
                var toolbarTitle = "Downloaded Assemblies"

                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), toolbarTitle)
                break
            }

            else if (fragment == supportFragmentManager.findFragmentByTag("fragment_vaccine_survey_people_master_details")) {
                val arguments = fragment.arguments
                var toolbarTitle = "Survey Form"

                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), toolbarTitle)
                break
            }
            else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // Post to the handler and check whether we have a fragment in the stack.
        // If fragment is there, enable the home button as 'back' button and vice versa
        Handler().post(object : Runnable {
            // Runs after the current message on the main looper, so the back-stack count reflects
            // the finished transaction.
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    val manager = supportFragmentManager
                    // One or more entries gives a back arrow; zero entries restores the close
                    // icon.
                    if (manager.backStackEntryCount >= 1) {

                        // Enable back button
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })


                    } else if (manager.backStackEntryCount == 0) {

                        // Show the close icon
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@VaccineSurveyActivity, FontAwesomeIcons.fa_close)
                                .colorRes(R.color.icons).actionBarSize())

                    } else if (manager.backStackEntryCount < 1) {

                        // Enable drawer
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@VaccineSurveyActivity, FontAwesomeIcons.fa_bars)
                                .colorRes(R.color.icons).actionBarSize())

                    }
                }
            }
        })

    }


    /**
     * Initialised at construction, so it is ready before init registers it in onCreate.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

}
