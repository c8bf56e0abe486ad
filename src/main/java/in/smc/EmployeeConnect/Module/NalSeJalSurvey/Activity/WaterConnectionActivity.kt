/*
 * Hosts the water connection survey flow. It reads the service ID and name from the launching
 * intent, shows the name in the toolbar and places a NalSeJalMainFragment, given the same
 * ServiceID, into the base container. A back stack listener, registered after that first
 * placement, calls syncActionBarArrowState on every back stack change. That method sets the
 * toolbar title from the current fragments. On a later main-thread pass it switches the home
 * indicator to a back arrow when entries are stacked and to a close icon when none are. The home
 * button hides the keyboard before going back.
 */
package `in`.smc.EmployeeConnect.Module.NalSeJalSurvey.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.Module.NalSeJalSurvey.Fragment.NalSeJalMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class WaterConnectionActivity : BaseActivity() {


    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID = 0
    private var serviceName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // ServiceID defaults to 0, but if the ServiceName extra is missing the !! throws, so
        // callers must supply it.
        serviceID = intent!!.getIntExtra("ServiceID", 0)
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }


    /**
     * onOptionsItemSelected
     *
     * @param item item
     * @return boolean
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppGlobal.hideKeyboard(this)
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * initialize the fragments
     */
    private fun init() {

        val mFragment = NalSeJalMainFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        mFragment.arguments = bundle

        BaseFragment.replaceFragmentInContainer(
            mFragment,
            fragmentContainer.id,
            getSupportFragmentManager()
        )

        // Registered after the first replace, so the title is only synced again on later back
        // stack changes.
        getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    /**
     * This listener is triggered whenever the back stack changes. i.e fragment popup.
     * In the listener's callback we sync the state of the UP button with the back stack.
     */
    private val mOnBackStackChangedListener: FragmentManager.OnBackStackChangedListener =
        object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {

                syncActionBarArrowState()
            }
        }


    /**
     * syncActionBarArrowState
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Walks the fragments in order. Each fragment that is not the tagged survey fragment
        // resets the title to serviceName. The first tagged match sets the title to its
        // ActionTitle argument, or to serviceName if it has no arguments, and stops the loop. With
        // fragments [list, survey] the title ends as the survey's ActionTitle; with no fragments
        // the title is left unchanged.
        for (active in supportFragmentManager.fragments) {
            if (active == supportFragmentManager.findFragmentByTag("fragment_water_connection_survey")) {
                val name = active.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (name != null) name.getString("ActionTitle") else serviceName
                )
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }


        // Posted so that the indicator is updated after the current message, once the back stack
        // change has been applied.
        Handler().post(object : Runnable {
            override fun run() {
                // get the action bar
                val actionBar: ActionBar? = supportActionBar
                actionBar?.let {
                    // With one or more entries, the home icon becomes the standard back arrow, set
                    // on a further posted pass.
                    if (supportFragmentManager.getBackStackEntryCount() >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else {
                        // With no entries, only the indicator icon changes to the close icon; the
                        // display flags are left as they were.
                        if (supportFragmentManager.getBackStackEntryCount() == 0) {
                            actionBar.setHomeAsUpIndicator(
                                IconDrawable(
                                    this@WaterConnectionActivity,
                                    FontAwesomeIcons.fa_close
                                )
                                    .colorRes(R.color.icons).actionBarSize()
                            )
                        } else if (supportFragmentManager.getBackStackEntryCount() < 1) {
                            actionBar.setDisplayHomeAsUpEnabled(true)
                            actionBar.setHomeButtonEnabled(true)
                            actionBar.setHomeAsUpIndicator(
                                IconDrawable(
                                    this@WaterConnectionActivity,
                                    FontAwesomeIcons.fa_bars
                                )
                                    .colorRes(R.color.icons).actionBarSize()
                            )
                        }
                    }
                }
            }
        })
    }
}
