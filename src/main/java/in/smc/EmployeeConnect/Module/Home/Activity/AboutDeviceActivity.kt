/*
 * Hosts one fragment below a toolbar and keeps the toolbar's home indicator in step with the
 * fragment back stack. onCreate sets the layout and toolbar, places the fragment in the container
 * and then registers a back-stack listener. Each back-stack change posts a check that picks the
 * indicator from the entry count.
 */
package `in`.smc.EmployeeConnect.Module.Home.Activity

import android.annotation.SuppressLint
import android.app.FragmentManager
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import `in`.smc.Base.BaseActivity
import `in`.smc.EmployeeConnect.Module.Home.Fragment.AboutDeviceFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class AboutDeviceActivity : BaseActivity() {

    private lateinit var frameContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about_device)

        frameContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)


        initToolbar()

        // The toolbar starts with a close icon, which matches the zero-entry case in
        // syncActionBarArrowState.
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "About Device")


        // The fragment is placed with replace and without addToBackStack, so it adds no back-stack
        // entry and the count starts at zero.
        fragmentManager.beginTransaction().replace(`in`.smc.ec.R.id.fragmentContainer, AboutDeviceFragment()).commit()
        fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home button finishes the whole activity, whatever the back-stack depth.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Initialized during construction, so it already exists when onCreate registers it.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Posting to the current thread's looper defers the check until the current message has
        // finished, rather than running it inside the listener call.
        Handler().post(object : Runnable {
            override fun run() {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    // With one or more entries, the close icon is swapped for the standard back
                    // arrow in a second posted step.
                    if (fragmentManager.backStackEntryCount >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {
                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (fragmentManager.backStackEntryCount == 0) {
                        // At zero entries, only the indicator changes, back to a close icon tinted
                        // with R.color.icons.
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@AboutDeviceActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (fragmentManager.backStackEntryCount < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@AboutDeviceActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }


}
