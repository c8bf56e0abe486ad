/*
 * Shows the hoarding list screen. onCreate sets the layout and a "Hoarding List" toolbar with a
 * close icon, then places the list fragment in the container and listens for back stack changes.
 * On each change the home icon is switched on a later queue pass: a back arrow while fragments are
 * stacked, and the close icon at the root.
 */
package `in`.smc.EmployeeConnect.Module.Hoarding.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.Hoarding.Fragment.HoardingListFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class HoardingListActivity : BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this@HoardingListActivity, FontAwesomeIcons.fa_close), "Hoarding List")
        init()
    }

    /**
     * Coming back to the root level restores the list title, which a pushed fragment may have
     * replaced; with entries on the back stack the current title is left alone.
     */
    override fun onResume() {
        super.onResume()
        if (supportFragmentManager.backStackEntryCount == 0) {
            toolBarWithIconTitle(IconDrawable(this@HoardingListActivity, FontAwesomeIcons.fa_close), "Hoarding List")
        }
    }

    /**
     * The home button runs the normal back handling, popping a fragment or finishing the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    private fun init() {
        val mFragment : Fragment = HoardingListFragment()
        // Unlike the service screen, the list fragment is added with no arguments.
        BaseFragment.replaceFragmentInContainer(mFragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    /**
     * Initialised at construction, before onCreate calls init(), so the registration in init()
     * receives a ready listener.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Posting defers the icon update until the back stack change has been handled.
        Handler().post(Runnable {
            // Nothing to update without an action bar
            val actionBar = supportActionBar ?: return@Runnable
            val count = supportFragmentManager.backStackEntryCount

            // Example: with one pushed fragment the count is 1 and the back arrow shows; after it
            // is popped the count is 0 and the close icon returns.
            if (count >= 1) {
                // Home as up indicator
                Handler().post {
                    actionBar.setHomeButtonEnabled(false)
                    actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }

            } else if (supportFragmentManager.backStackEntryCount == 0) {
                actionBar.setHomeAsUpIndicator(IconDrawable(this@HoardingListActivity,
                        FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
            } else if (supportFragmentManager.backStackEntryCount < 1) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                actionBar.setHomeAsUpIndicator(IconDrawable(this@HoardingListActivity,
                        FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
            }
        })
    }
}
