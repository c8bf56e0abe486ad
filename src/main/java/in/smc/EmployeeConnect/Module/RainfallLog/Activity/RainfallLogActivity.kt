/*
 * Shows one rainfall-log service screen by reading its ServiceID and ServiceName from the
 * launching intent, showing the name as the toolbar title and placing RainfallLogHomeFragment,
 * with that ServiceID, in the shared base layout. init() registers a back-stack listener that runs
 * syncActionBarArrowState on each change. That method resets the title from the current fragments
 * and, one message later, switches the home indicator between a close icon and a back arrow.
 * onCreate must find fragmentContainer before init(), because init uses its id as the replace
 * target.
 */
package `in`.smc.EmployeeConnect.Module.RainfallLog.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.RainfallLog.Fragment.RainfallLogHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class RainfallLogActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    private var serviceName: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // ServiceID falls back to 0 when the extra is absent.
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry a ServiceName string, or the non-null assertion throws
        // here.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
        // The toolbar home button acts as system back, then still falls through to the superclass,
        // whose result is returned.
        item.itemId == android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun init() {
        val fragment = RainfallLogHomeFragment()
        val bundle = Bundle()
        // The home fragment gets the service id only through its arguments bundle under the
        // "ServiceID" key.
        bundle.putInt("ServiceID", serviceID)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    /**
     * Updates the toolbar title and the home indicator to match the current fragment
     * and the size of the back stack.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        run outer@{
            supportFragmentManager.run {
                // Each fragment without the tag resets the title to serviceName, and the first
                // fragment with the tag wins and ends the loop. With fragments [home, tagged] the
                // title is set to serviceName and then to the tagged fragment's "ActionTitle"
                // argument, or to serviceName if it has no arguments.
                for (fragment in getFragments()) {
                    when {
                    fragment == getSupportFragmentManager().findFragmentByTag("fragment_garden_inventory") -> {
                        val args = fragment.arguments
                        toolBarWithIconTitle(IconDrawable(this@RainfallLogActivity, FontAwesomeIcons.fa_close),
                                if (args != null) args.getString("ActionTitle") else serviceName)
                        return@outer
                    }
                        else -> {
                            toolBarWithIconTitle(IconDrawable(this@RainfallLogActivity, FontAwesomeIcons.fa_close), serviceName)
                        }
                    }

                }
            }
        }

        val handler = Handler()
        // The action bar changes are posted, so they run after the current message finishes.
        handler.post {

            val actionBar = supportActionBar ?: return@post


            when {
            // With one or more back-stack entries the indicator becomes a back arrow, but its
            // change is posted once more, so it lands one message later than the other branch.
            supportFragmentManager.backStackEntryCount >= 1 -> {
                Handler().post {
                    actionBar.setHomeButtonEnabled(false)
                    actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                    actionBar.setDisplayHomeAsUpEnabled(true)

                }
            }
            // With an empty back stack the indicator shows the close icon, tinted and sized for
            // the action bar.
            supportFragmentManager.backStackEntryCount == 0 -> actionBar.setHomeAsUpIndicator(IconDrawable(this@RainfallLogActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
            supportFragmentManager.backStackEntryCount < 1 -> {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                actionBar.setHomeAsUpIndicator(IconDrawable(this@RainfallLogActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
            }
            }
        }
    }

    /**
     * Refreshes the action bar whenever the back stack changes
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }
}
