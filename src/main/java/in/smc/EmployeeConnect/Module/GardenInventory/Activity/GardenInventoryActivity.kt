/*
 * Hosts the garden inventory screen. It reads ServiceID and ServiceName from the launching intent,
 * shows a close icon with the service name, and places a GardenInventoryHomeFragment carrying
 * ServiceID in the container. After each back stack change it retitles the toolbar from the
 * fragment tagged "fragment_garden_inventory". It also switches the up indicator to a back arrow
 * while entries exist, or to a close icon when the stack is empty. init needs fragmentContainer to
 * be found first, because it uses the container's id.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment.GardenInventoryHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class GardenInventoryActivity : BaseActivity() {

    /**
     * Assigned in onCreate before init reads its id.
     */
    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    /**
     * This is the default toolbar title whenever no tagged fragment supplies one.
     */
    private var serviceName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.let {
            serviceID = it.getIntExtra("ServiceID", 0)
            // The launching intent must carry ServiceName, because a missing extra throws a
            // NullPointerException here.
            serviceName = it.getStringExtra("ServiceName")!!

        }
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up or close button navigates back, but the item is still passed to super, which
        // decides the return value.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = GardenInventoryHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(
            fragment,
            fragmentContainer.id,
            supportFragmentManager
        )
        // From here on, every back stack change re-syncs the toolbar title and up icon.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * This is built during construction, so it already exists when onCreate calls init to register
     * it.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        syncActionBarArrowState()
    }

    /**
     * Sync the toolbar (icon and event) based on the fragment.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Fragments checked before the tagged one reset the title to serviceName. The tagged one
        // then sets its ActionTitle argument and stops the loop. With [home, tagged], the title
        // ends as ActionTitle, and with no fragments it stays unchanged.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_garden_inventory")) {
                val arguments = fragment.arguments

                toolBarWithIconTitle(
                    IconDrawable(
                        this,
                        FontAwesomeIcons.fa_close,
                    ),
                    if (arguments != null) arguments.getString("ActionTitle") else serviceName
                )
                break
            } else {
                toolBarWithIconTitle(
                    IconDrawable(
                        this,
                        FontAwesomeIcons.fa_close,
                    ),
                    serviceName
                )
            }
        }
        // The icon update is posted to this thread's looper, so it runs after the current callback
        // returns.
        Handler().post(object : Runnable {
            override fun run() {
                supportActionBar?.let { actionBar ->
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        // When one or more entries are on the stack, a further post shows the back
                        // arrow with home-as-up enabled.
                        Handler().post {
                            // show back button
                            actionBar.setHomeButtonEnabled(false)
                            actionBar.setHomeAsUpIndicator(
                                R.drawable.abc_ic_ab_back_material
                            )
                            actionBar.setDisplayHomeAsUpEnabled(true)

                        }
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        // With an empty stack, the close icon uses the icons colour at action bar
                        // size, and the home-as-up flag is left as it was.
                        actionBar.setHomeAsUpIndicator(
                            IconDrawable(
                                this@GardenInventoryActivity,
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
                                this@GardenInventoryActivity,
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

}
