/*
 * Hosts the PMS screens in one fragment container, starting with the departments list, and keeps
 * the toolbar's home icon in step with the fragment back stack. onCreate sets up the toolbar with
 * a close icon. Then init places the first fragment and registers a back-stack listener. Each
 * back-stack change posts syncActionBarArrowState, which shows a back arrow while entries exist
 * and the close icon when none remain.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.PMS.Fragment.DepartmentsFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class PMSActivity : BaseActivity() {


    /**
     * Must be set before init runs, because init uses its id as the target of the first fragment
     * transaction.
     */
    lateinit var fragmentContainer: RelativeLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()

        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "PMS")

        init()
    }

    override fun onResume() {
        super.onResume()

        // Restores the close icon and "PMS" title whenever the activity resumes with an empty back
        // stack, the same state onCreate sets.
        if (supportFragmentManager.backStackEntryCount == 0)
            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "PMS")

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The toolbar's home tap is handled through onBackPressed, so it behaves like the
            // system Back key.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val departmentsFragment: Fragment = DepartmentsFragment()
        BaseFragment.replaceFragmentInContainer(departmentsFragment, fragmentContainer.id, supportFragmentManager)

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    private val mOnBackStackChangedListener = object: FragmentManager.OnBackStackChangedListener {

        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }

    }
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val runnable: Runnable = object: Runnable {


            override fun run() {
                // Leaves the toolbar untouched when no support action bar is set.
                val actionBar = supportActionBar ?: return

                if (supportFragmentManager.backStackEntryCount >= 1) {
                    // The arrow settings are posted once more, so they run on a later loop turn
                    // than this runnable.
                    Handler().post(object: Runnable {


                        override fun run() {
                            actionBar.setHomeButtonEnabled(false)
                            actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                            actionBar.setDisplayHomeAsUpEnabled(true)
                        }
                    })


                }
                else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(
                        IconDrawable(this@PMSActivity, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons).actionBarSize()
                    )
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(
                        IconDrawable(this@PMSActivity, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons).actionBarSize()
                    )
                }
            }
        }

        // Posting delays the update until the listener call that fired it has returned. Handler()
        // binds to the calling thread's looper, which here is the main thread.
        val handler = Handler()
        handler.post(runnable)
    }


}
