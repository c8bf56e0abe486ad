/*
 * Hosts the inlet chamber screen: onCreate inflates the shared base layout, sets up a toolbar with
 * a close icon and a title, and init places an InletChamberRoot fragment in the container. A back
 * stack listener then updates the action bar's home indicator after each fragment change. It shows
 * a back arrow while any entry is on the stack and the close icon once the stack is empty. The
 * home button is routed to onBackPressed, so it takes the same path as the system back key.
 */
package `in`.smc.EmployeeConnect.Module.InletChamber.Activity

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.InletChamber.Fragment.InletChamberRoot
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class InletChamberActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "Inlet Chamber")
        init()
    }


    private fun init() {
        BaseFragment.replaceFragmentInContainer(InletChamberRoot(), fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the home item is handled here, and the call still falls through to super
            // afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is set while the activity is constructed, before onCreate runs, so it already exists
     * when init registers it.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        syncActionBarArrowState()
    }

    private fun syncActionBarArrowState() {

        // Handler() binds to the calling thread's looper, so posting defers the update until after
        // the back stack callback returns.
        val handler = Handler()
        handler.post(Runnable {
            val actionBar = supportActionBar
            if (actionBar != null) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    val handler = Handler()
                    handler.post {
                        actionBar!!.setHomeButtonEnabled(false)
                        actionBar!!.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar!!.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar!!.setHomeAsUpIndicator(IconDrawable(this@InletChamberActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this@InletChamberActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                }
            }

        }
        )
    }
}
