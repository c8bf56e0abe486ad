/*
 * Hosts the pay-and-park flow. It reads the service id and name from the launching intent, shows a
 * toolbar with a close icon titled with the name, and places a PayNParkHomeFragment, given that
 * service id, in the container. A back-stack listener then retitles the toolbar and swaps its up
 * icon whenever the back stack changes.
 */
package `in`.smc.EmployeeConnect.Module.PayNPark.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.PayNPark.Fragment.PayNParkHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class PayNParkHomeActivity : BaseActivity() {

    internal var serviceID: Int = 0
    private var serviceName: String = ""

    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val bundle = intent
        serviceID = bundle.getIntExtra("ServiceID", 0)
        // The launcher must supply ServiceName, because the non-null assertion throws if the extra
        // is absent.
        serviceName = bundle.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // A tap on the home icon is treated as back, and the item is still passed on to super
            // afterwards.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val payNParkFragment = PayNParkHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        payNParkFragment.arguments = bundle

        BaseFragment.replaceFragmentInContainer(payNParkFragment, fragmentContainer.id, supportFragmentManager)
        // From here on, each back-stack change runs syncActionBarArrowState, so the toolbar
        // follows whichever fragment is showing.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Each fragment that is not the one tagged as the dashboard resets the title to
        // serviceName. The loop stops at the dashboard, which takes its ActionTitle argument
        // instead. With no fragments, the title is left as it was.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_pay_n_park_dashboard")) {
                val bundle = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close),
                        if (bundle != null) bundle.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }
        // The update is posted rather than run now, so the back-stack count is read after the
        // current message has finished.
        val handler = Handler()
        handler.post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    // One or more entries, such as a single pushed fragment, gets a back arrow,
                    // applied through a second post. An empty stack gets the close icon.
                    if (supportFragmentManager.backStackEntryCount >= 1) {
                        val handler = Handler()
                        handler.post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.backStackEntryCount == 0) {
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@PayNParkHomeActivity,
                                FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@PayNParkHomeActivity,
                                FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }
}
