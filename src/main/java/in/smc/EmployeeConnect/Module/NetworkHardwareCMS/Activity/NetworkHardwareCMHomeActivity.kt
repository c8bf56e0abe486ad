/*
 * Hosts a single NetworkHardwareCMHomeFragment in the base layout, passing along the service ID it
 * received. The toolbar title comes from the launching intent's service name and starts with a
 * close icon. After the fragment is placed, a back-stack listener swaps the toolbar's home
 * indicator between a back arrow (when entries exist) and the close icon (when the stack is
 * empty), so the icon follows fragment navigation.
 */
package `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Fragment.NetworkHardwareCMHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class NetworkHardwareCMHomeActivity : BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    private var serviceName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // A missing "ServiceID" extra falls back to 0, which is then forwarded to the fragment
        // unchanged.
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry "ServiceName"; if it is absent, the non-null assertion
        // throws and the activity fails in onCreate.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = NetworkHardwareCMHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        // The listener is registered only after the first replace, so icon syncing reacts to later
        // back-stack changes, not to the initial placement.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Posting through a Handler on the current thread's looper defers the toolbar update to a
        // later message, after the back-stack change callback has returned.
        Handler().post {
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                // With one or more entries, for example after one fragment is pushed, the standard
                // back arrow replaces the close icon.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        supportActionBar.setHomeButtonEnabled(false)
                        supportActionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else {
                    // Once the stack is popped back to zero, the close icon from onCreate is
                    // restored.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        supportActionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.backStackEntryCount < 1) {
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                        supportActionBar.setHomeButtonEnabled(true)

                        supportActionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        }

    }
}
