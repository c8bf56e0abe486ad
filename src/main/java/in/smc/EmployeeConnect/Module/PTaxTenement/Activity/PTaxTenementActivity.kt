/*
 * Hosts the property-tax tenement screens. onCreate reads the service ID and name from the
 * launching intent, shows them in a toolbar with a close icon, and then places the main fragment,
 * passing both values on as its arguments. A back stack listener registered after that keeps the
 * toolbar title and home icon in step with the showing fragments, and the home button uses the
 * normal back handling.
 */
package `in`.smc.EmployeeConnect.Module.PTaxTenement.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.PTaxTenement.Fragment.PTaxTenementMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class PTaxTenementActivity : BaseActivity() {

    /**
     * Set in onCreate before init runs; its id names the container the main fragment is placed in.
     */
    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    private var serviceName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! throws if the intent carries no ServiceName extra, so callers must always supply
        // it.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home button goes through the same back handling as the system Back key;
            // super is still called and its result is returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = PTaxTenementMainFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        bundle.putString("ServiceName", serviceName)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Initialized when the activity is constructed, so it already exists when init registers it
     * during onCreate.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        syncActionBarArrowState()
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Each fragment that is not the tagged one resets the title to serviceName. The first
        // match takes its ActionTitle argument, or serviceName if it has no arguments, and ends
        // the loop.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_ptax_tenement")) {
                val arg = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arg != null) arg.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        val handler = Handler()
        // Posted to the current thread's queue, so the back stack count is read after this
        // callback returns. For example, one pushed entry gives a back arrow, and popping back to
        // zero entries restores the close icon.
        handler.post {
            val actionBar = supportActionBar
            if (actionBar != null) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    val handler = Handler()
                    handler.post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize())
                }
            }
        }
    }

}
