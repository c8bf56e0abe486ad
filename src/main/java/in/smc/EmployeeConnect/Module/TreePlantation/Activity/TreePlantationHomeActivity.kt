/*
 * Hosts the tree plantation fragments. onCreate reads the service id and name from the launching
 * intent, sets the toolbar title and close icon, then places the home fragment in the container. A
 * back-stack listener, registered after that first fragment, recomputes the title from the tagged
 * fragment's arguments. It then posts a runnable that shows a back arrow while the back stack has
 * entries and the close icon when it is empty.
 */
package `in`.smc.EmployeeConnect.Module.TreePlantation.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.TreePlantation.Fragment.TreePlantationHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

/**
 * Hosts the tree plantation screens and keeps the toolbar in sync with the back stack
 */
class TreePlantationHomeActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    /**
     * Fallback toolbar title whenever no tagged fragment supplies ActionTitle.
     */
    private var serviceName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val bundle = intent
        // Defaults to 0 when the intent carries no ServiceID; it is passed on as the home
        // fragment's ServiceID argument.
        serviceID = bundle.getIntExtra("ServiceID", 0)
        // A missing ServiceName extra ends onCreate with a NullPointerException.
        serviceName = bundle.getStringExtra("ServiceName") ?: throw NullPointerException()

        fragmentContainer = findViewById<RelativeLayout>(`in`.smc.ec.R.id.fragmentContainer)


        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home button acts as back, and the item is still passed to the superclass afterwards.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Add initial fragment in activity
     */
    private fun init() {
        val referenceFragment = TreePlantationHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        referenceFragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(referenceFragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        val frag = supportFragmentManager.getFragments()

        // Each untagged fragment met before the tagged one resets the title to serviceName; the
        // tagged one sets its ActionTitle, or serviceName if it has no arguments, and stops the
        // loop. For example, a list fragment followed by a tagged fragment with ActionTitle "Add
        // Tree" ends with "Add Tree"; with no fragments the title is left unchanged.
        for (fragment in frag) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_tree_plantation")) {
                val bundle = fragment.arguments

                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (bundle != null) bundle.getString("ActionTitle") else serviceName)
                break
            } else
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        }

        // Posted to run in a later main-thread message, after the current back-stack change has
        // been handled.
        val runnable = object : Runnable {
            @SuppressLint("RestrictedApi")
            override fun run() {
                val actionBar = this@TreePlantationHomeActivity.supportActionBar

                if (actionBar != null) {
                    val manager = supportFragmentManager

                    // With one or more entries, a back arrow is set in a further post, with up
                    // display on and the home button disabled.
                    if (manager.backStackEntryCount >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {

                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })

                    } else if (manager.backStackEntryCount == 0) {

                        // An empty back stack restores the close icon shown when the screen
                        // opened.
                        val drawable = IconDrawable(this@TreePlantationHomeActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize()
                        actionBar.setHomeAsUpIndicator(drawable)

                    } else if (manager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)

                        val drawable = IconDrawable(this@TreePlantationHomeActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize()
                        actionBar.setHomeAsUpIndicator(drawable)
                    }
                }
            }
        }
        Handler().post(runnable)
    }
}
