/*
 * Hosts the water sample screens. onCreate reads the service ID and name from the launching
 * intent, shows the service name as the title beside a close icon, and puts a WaterSampleFragment
 * carrying the service ID into the container. A back-stack listener, added afterwards, calls
 * syncActionBarArrowState on each back-stack change. That method retitles the toolbar from the
 * tagged fragments and swaps the up indicator between a back arrow and a close icon. Pressing the
 * toolbar home item acts as a back press.
 */
package `in`.smc.EmployeeConnect.Module.WaterSampleCollection.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.WaterSampleCollection.Fragment.WaterSampleFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.Icon
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class WaterSampleActivity : BaseActivity() {
    internal var serviceID: Int = 0
    private var serviceName: String = ""
    lateinit var fragmentContainer: RelativeLayout

    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { this@WaterSampleActivity.syncActionBarArrowState() }
    var sampleAddedPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The "ServiceName" extra is required: if it is missing, the !! throws and onCreate fails.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this@WaterSampleActivity, FontAwesomeIcons.fa_close as Icon?), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item, whether close icon or back arrow, acts like the back button, popping
            // the fragment back stack or finishing the activity when the stack is empty.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = WaterSampleFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fragment.setArguments(bundle)
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        // The toolbar is resynced only on later back-stack changes; its first state comes from the
        // toolBarWithIconTitle call in onCreate.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fm = supportFragmentManager
        // Example: with fragments [WaterSampleFragment, report fragment], the first pass sets the
        // service name, then the second pass overrides it with the report's "ActionTitle" argument
        // and stops. A tagged fragment without arguments falls back to the service name.
        for (fragment in fm.getFragments()) {
            if (fragment == fm.findFragmentByTag("fragment_water_sample_collection_report") || fragment == fm.findFragmentByTag("fragment_take_water_sample")) {
                val bundle = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this@WaterSampleActivity, FontAwesomeIcons.fa_close as Icon?), if (bundle != null) bundle.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this@WaterSampleActivity, FontAwesomeIcons.fa_close as Icon?), serviceName)
            }
        }
        // Back arrow while fragments are on the back stack, close icon otherwise
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    val manager = supportFragmentManager
                    // With one or more entries, the back-arrow runnable is posted again, so it
                    // applies one looper pass later still.
                    if (manager.backStackEntryCount >= 1) {
                        val animationHandler = Handler()
                        animationHandler.post(ActionBarBackRunnable(actionBar))
                    } else if (manager.backStackEntryCount == 0) {
                        // With an empty back stack, the close icon is drawn in the icons color at
                        // action bar size.
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@WaterSampleActivity, FontAwesomeIcons.fa_close as Icon?)
                                .colorRes(R.color.icons)
                                .actionBarSize())
                    } else if (manager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@WaterSampleActivity, FontAwesomeIcons.fa_bars as Icon?)
                                .colorRes(R.color.icons)
                                .actionBarSize())
                    }
                }
            }
        })
    }
}
