/*
 * Host activity that reads ServiceID and ServiceName from its intent and shows a close-icon
 * toolbar titled with the name. It places SwachhGaneshMahotsavHomeFragment, given the same two
 * values, in its container. After that, each back-stack change re-syncs the toolbar. The title
 * comes from the fragment tagged fragment_swachh_ganesh_mahotsav when present, and the home
 * indicator switches between a back arrow and the close icon by back-stack depth.
 */
package `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.SwachhGaneshMatotsav.Fragment.SwachhGaneshMahotsavHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class SwachhGaneshMahotsavHomeActivity : BaseActivity() {
    internal var serviceID: Int = 0
    private var serviceName: String = ""

    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        serviceID = intent.getIntExtra("ServiceID",0)
        // ServiceName must be in the intent, because a null from getStringExtra makes !! throw.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close)
                , serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Falls through to the superclass after going back, so the return value comes from it.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = SwachhGaneshMahotsavHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        bundle.putString("ServiceName", serviceName)
        fragment.arguments = bundle
        BaseFragment.Companion.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)

        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Each fragment that does not match the tag resets the title to serviceName. The first
        // match sets its ActionTitle argument as the title, or serviceName when it has no
        // arguments, and stops the loop. With no fragments attached, the title stays unchanged.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_swachh_ganesh_mahotsav")) {
                val arguments = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close)
                        , if (arguments != null) arguments.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close)
                        , serviceName)
            }
        }
        // Posted to the current thread's looper, so the indicator is set after this back-stack
        // callback returns.
        android.os.Handler().post(Runnable {
            val actionBar = supportActionBar
            if (null != actionBar) {
                // One or more back-stack entries get the back arrow, set in a further post. An
                // empty back stack gets the close icon tinted with the icons color.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    android.os.Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(IconDrawable(this@SwachhGaneshMahotsavHomeActivity, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this@SwachhGaneshMahotsavHomeActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                }
            }
        })
    }
}
