/*
 * Hosts FireNocSystemMainFragment and passes it the "ServiceID" and "ServiceName" intent extras as
 * fragment arguments. The companion keeps the latest instance's action bar, so other code can
 * retitle the screen through changeScreenTitle without holding the activity. The toolbar home item
 * hides the keyboard and runs the normal back handling. A back stack listener keeps the title and
 * home icon in step with the fragments shown.
 */
package `in`.smc.EmployeeConnect.Module.FireNocSystem.Activity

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
import `in`.smc.EmployeeConnect.Module.FireNocSystem.Fragment.FireNocSystemMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class FireNocSystemActivity : BaseActivity() {

    companion object {
        /**
         * Holds the action bar of the most recently created instance until that instance is
         * destroyed. changeScreenTitle does nothing while it is null.
         */
        var actionBarDefault: ActionBar? = null

        /**
         * The safe call makes this a no-op before onCreate or after onDestroy has cleared the
         * field. Concatenating with "" yields the text to set.
         */
        fun changeScreenTitle(titleValue: String) {

            //set the screen title
            actionBarDefault?.setTitle("" + titleValue)
        }
    }

    lateinit var fragmentContainer: RelativeLayout

    internal var serviceID = 0
    private var serviceName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Falls back to 0 when the extra is absent.
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! makes a missing "ServiceName" extra throw during onCreate.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        // Captured after initToolbar, because supportActionBar is only available once the toolbar
        // is installed.
        actionBarDefault = supportActionBar
        init()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if the stored bar still belongs to this instance, so a newer instance's bar
        // survives an older instance's destruction.
        if (actionBarDefault === supportActionBar) actionBarDefault = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppGlobal.hideKeyboard(this)
            // The keyboard is hidden first so it does not stay open over the screen that back
            // reveals.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Instantiate and initialize fragment. The fragment is placed only when the activity is first
     * created; a recreated activity keeps the fragments that were restored into the container.
     */
    private fun init() {
        // The fragment reads the service details from these argument keys, so they must match what
        // it expects.
        val bundle = Bundle()
        val fragment = FireNocSystemMainFragment()
        bundle.putInt("ServiceID", serviceID)
        bundle.putString("ServiceName", serviceName)
        fragment.arguments = bundle
        // Skipped when a fragment was restored into the container, which avoids placing a
        // duplicate after recreation.
        if (supportFragmentManager.findFragmentById(fragmentContainer.id) == null)
            BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /* Toolbar back button */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    /**
     * Sync all action bar navigation with the current fragment.
     * Show or hide the arrow according to the current fragment.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        val fm = supportFragmentManager
        // Each fragment before the "fragment_fire_noc_system" one sets serviceName as the title.
        // That tagged fragment's "ActionTitle" argument is used instead, or serviceName if it has
        // no arguments, and the loop then stops.
        for (fragment1 in fm.fragments) {
            if(fragment1 ==  fm.findFragmentByTag("fragment_fire_noc_system")){
                val args = fragment1.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (args != null) args.getString("ActionTitle") else serviceName)
                break
            }
            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        }

        // Deferred to the next message loop turn, so the icon reflects the back stack count after
        // the change has settled.
        Handler().post(object : Runnable {
            override fun run() {

                val actionBar = supportActionBar
                if (actionBar != null) {

                    // For example, a count of 2 shows the back arrow with the home button
                    // disabled, while 0 shows the close icon.
                    if (supportFragmentManager.getBackStackEntryCount() >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {

                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.getBackStackEntryCount() == 0) {
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@FireNocSystemActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.getBackStackEntryCount() < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@FireNocSystemActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }

}
