/*
 * Hosts the parking module in one activity: it reads the service ID and name from the launching
 * intent, sets a close-icon toolbar titled with the service name, and puts ParkingMainFragment
 * into the container with the service ID as its argument. After that, every back-stack change
 * re-syncs the toolbar. The title switches to a fragment tagged "fragment_parking_admin" when one
 * is attached. The home indicator is a back arrow while entries exist and a close icon at the
 * root.
 */
package `in`.smc.EmployeeConnect.Module.Parking.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.Parking.Fragment.ParkingMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class  ParkingActivity : BaseActivity() {
    companion object {
        /**
         * Static handle to the activity, overwritten in each onCreate, so it points at the most
         * recently created ParkingActivity.
         */
        lateinit var instance: ParkingActivity
    }
    lateinit var fragmentContainer : RelativeLayout
    internal var serviceID : Int = 0
    private var serviceName : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry "ServiceName"; the !! throws if it is absent.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // Home (close or back arrow) acts like the system back key; super is still called and
            // its result returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init()
    {
        val mainFragment : BaseFragment = ParkingMainFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        mainFragment.arguments = bundle
        // The listener is registered only after the first fragment is placed, so the initial
        // toolbar comes from onCreate rather than from a sync.
        BaseFragment.replaceFragmentInContainer(mainFragment, fragmentContainer.id, supportFragmentManager)

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Initialised when the activity is constructed, so it already exists when init() runs from
     * onCreate.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }


    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        for(fragment in supportFragmentManager.fragments) {
            // A fragment with the admin tag wins and ends the loop, with its "ActionTitle"
            // argument as the title. Every fragment checked before it resets the title to
            // serviceName.
            if(fragment == supportFragmentManager.findFragmentByTag("fragment_parking_admin")){
                val arguments = fragment.arguments
                var actionTitle = if (arguments != null) arguments.getString("ActionTitle") else serviceName
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), actionTitle)
                break
            }
            else
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        }

        // Deferred to the main looper so the action bar is changed after the current back-stack
        // callback finishes; the back-arrow case is posted once more.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        Handler().post( object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        // At the root (no back-stack entries) the up indicator becomes a close
                        // icon sized for the action bar.
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@ParkingActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@ParkingActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }

}
