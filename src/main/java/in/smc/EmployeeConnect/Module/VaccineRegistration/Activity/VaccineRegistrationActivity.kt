/*
 * Hosts the vaccine registration flow. It reads a service ID and name from the launching intent,
 * shows the name in the toolbar next to a close icon, and loads VaccineRegistrationHomeFragment
 * with the service ID in its arguments. Once that fragment is placed, a back-stack listener
 * recomputes the toolbar title and home icon on every back-stack change. The companion holds the
 * most recently created instance so other code can reach it statically.
 */
package `in`.smc.EmployeeConnect.Module.VaccineRegistration.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.VaccineRegistration.Fragment.VaccineRegistrationHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class VaccineRegistrationActivity : BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID = 0
    private var serviceName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Assigned on each creation, so it points at the latest instance.
        instance = this
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! makes a launch without a ServiceName extra throw a NullPointerException here,
        // before the toolbar is set up.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home/up button is treated as back, which pops a fragment or closes the
                // activity, and the call then still falls through to the superclass.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun init() {
        val vaccineRegistrationHomeFragment = VaccineRegistrationHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        vaccineRegistrationHomeFragment.arguments = bundle

        BaseFragment.replaceFragmentInContainer(
            vaccineRegistrationHomeFragment,
            fragmentContainer.id,
            supportFragmentManager
        )

        // From here on, every push or pop on the back stack re-runs syncActionBarArrowState.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    private val mOnBackStackChangedListener: FragmentManager.OnBackStackChangedListener =
        object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                syncActionBarArrowState()
            }
        }

    /**
     * Walks the fragments the manager holds, in order. The first one matching any of three
     * beneficiary tags supplies the toolbar title from its ActionTitle argument, or the service
     * name when it has no arguments, and ends the loop. Each non-matching fragment before it
     * resets the title to the service name. After that, on later looper turns, the home indicator
     * becomes a back arrow when at least one back-stack entry exists and a tinted close icon when
     * the stack is empty.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        for (it in supportFragmentManager.fragments) {
            if (it == supportFragmentManager.findFragmentByTag("fragment_add_beneficiary")) {
                val bundleData = it.arguments
                // If the arguments exist but lack ActionTitle, getString returns null and that
                // null is passed on as the title.
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close), if (bundleData != null) bundleData.getString(
                        "ActionTitle"
                    ) else serviceName
                )
                break
            } else if (it == supportFragmentManager.findFragmentByTag("fragment_search_beneficiary")) {
                val bundleData = it.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close), if (bundleData != null) bundleData.getString(
                        "ActionTitle"
                    ) else serviceName
                )
                break
            } else if (it == supportFragmentManager.findFragmentByTag("fragment_search_beneficiary_for_2nd_dose")) {
                val bundleData = it.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close), if (bundleData != null) bundleData.getString(
                        "ActionTitle"
                    ) else serviceName
                )
                break
            } else
                toolBarWithIconTitle(
                    IconDrawable(
                        this,
                        FontAwesomeIcons.fa_close,
                    ),
                    serviceName
                )
        }
        // Posting moves the indicator update to a later message on this thread's looper, after the
        // listener callback has returned.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        // This second post runs the back-arrow setup one looper turn later than
                        // the empty-stack branch.
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0
                    ) {
                        // An empty stack means only the home fragment is showing; only the icon
                        // changes, and the display-home-as-up setting is left as it was.
                        actionBar.setHomeAsUpIndicator(
                            IconDrawable(
                                this@VaccineRegistrationActivity,
                                FontAwesomeIcons.fa_close
                            ).colorRes(
                                R.color.icons
                            ).actionBarSize()
                        )
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(
                            IconDrawable(
                                this@VaccineRegistrationActivity,
                                FontAwesomeIcons.fa_bars
                            ).colorRes(
                                R.color.icons
                            ).actionBarSize()
                        )
                    }
                }
            }
        })
    }

    companion object {
        var instance: VaccineRegistrationActivity? = null
    }
}
