/*
 * Hosts the garbage vulnerable point screens. It reads a service ID and name from the launching
 * intent, shows the name next to a close icon in the toolbar, and places a GvpHomeFragment
 * carrying that ID in the container. After that it listens for back stack changes and retitles the
 * toolbar and switches the home icon between a back arrow and the close icon.
 */
package `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.GarbageVulnerablePoints.Fragment.GvpHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class GvpHomeActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout

    /**
     * Falls back to 0 when the intent has no "ServiceID"; the value is passed unchanged to the
     * home fragment.
     */
    internal var serviceID = 0

    private var serviceName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The intent must carry "ServiceName", or the !! throws and creation stops. The trimmed
        // value becomes the default toolbar title.
        serviceName = intent.getStringExtra("ServiceName")!!.trim()

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        // Runs last because it needs both the container's id and serviceID, which are set above.
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button acts like the system back key, and the event still reaches the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val gvpHomeFragment = GvpHomeFragment()

        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)

        gvpHomeFragment.arguments = bundle

        BaseFragment.replaceFragmentInContainer(gvpHomeFragment, fragmentContainer.id, supportFragmentManager)

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    //action bar icon changed as per fragments
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragments = supportFragmentManager.fragments
        for (f in fragments) {
            // Only fragments with these two tags supply their own title, and the loop stops at the
            // first match. Every non-matching fragment resets the title to serviceName, so if
            // nothing matches the toolbar keeps the service name.
            if (f == supportFragmentManager.findFragmentByTag("fragment_gvp_survey")
                    || f == supportFragmentManager.findFragmentByTag("fragment_gvp_monitoring")) {
                val arguments = f.arguments
                // For example, a survey fragment whose arguments hold ActionTitle "Survey" sets
                // the title to "Survey", while one with no arguments falls back to serviceName.
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arguments != null) arguments.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // Posted so the icon change runs after the current back stack change. One or more entries
        // show the standard back arrow, and an empty stack restores the close icon.
        Handler().post {
            val actionBar = supportActionBar
            if (actionBar != null) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(IconDrawable(this@GvpHomeActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this@GvpHomeActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                }
            }
        }

    }

}
