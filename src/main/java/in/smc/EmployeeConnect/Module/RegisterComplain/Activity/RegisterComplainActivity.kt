/*
 * Shows a complaint-registration screen for one service. It reads the service ID and name from the
 * launching intent and places RegisterComplainMainFragment in the container with that ID as an
 * argument. After that it keeps the toolbar in step with the fragment back stack. Each back-stack
 * change calls syncActionBarArrowState, which takes the title from the first tagged complaint
 * fragment it finds and switches the home icon between a back arrow and a close icon. The toolbar
 * home button goes through normal back handling.
 */
package `in`.smc.EmployeeConnect.Module.RegisterComplain.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.RegisterComplain.Fragment.RegisterComplainMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class RegisterComplainActivity : BaseActivity() {
    /**
     * Defaults to 0 when the intent has no "ServiceID" extra; init passes it to the main fragment
     * under the same key.
     */
    internal var serviceID = 0
    private var serviceName = ""
    lateinit var fragmentContainer: RelativeLayout

    /**
     * Held in a field so that one listener instance is registered with the fragment manager in
     * init.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        syncActionBarArrowState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)



        //getting serviceID & Service Name
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The caller must supply "ServiceName"; the !! throws when the extra is absent.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        //toolbar
        initToolbar()
        // The close icon is shown first; syncActionBarArrowState changes it once the back stack
        // changes.
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // Home starts back handling and then still returns the superclass result.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run after fragmentContainer is found, because its id is the target of the replace.
     */
    private fun init() {

        val fragment = RegisterComplainMainFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        fragment.arguments = bundle

        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        // Registered only after the first fragment is placed, so every later push or pop of the
        // back stack resyncs the title and icon.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Fragments are walked in fragment-manager order. Each untagged fragment resets the title to
     * serviceName. The first fragment with one of the four complaint tags sets its own
     * "ActionTitle" argument (serviceName if it has no arguments) and ends the walk. Example:
     * fragments [main, create] give the create fragment's title, while [main] alone gives
     * serviceName.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        for (fragment in supportFragmentManager.fragments) {

            if (fragment == supportFragmentManager.findFragmentByTag("fragment_create_complaint") ||
                fragment == supportFragmentManager.findFragmentByTag("fragment_r_pending_complaint") ||
                fragment == supportFragmentManager.findFragmentByTag("fragment_r_complied_complaint") ||
                fragment == supportFragmentManager.findFragmentByTag("fragment_r_filed_complaint")
            ) {

                val arguments = fragment.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (arguments != null) arguments.getString("ActionTitle") else serviceName
                )
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }


        // back arrow while fragments are on the back stack, close icon otherwise
        Handler().post {
            // Runs on a later pass of the main-thread queue, not inside the listener call.
            val actionBar = supportActionBar

            if (null != actionBar) {
                // With one or more entries the back-arrow indicator is shown, and the inner post
                // delays that change by one more message.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    // An empty back stack shows the close icon, tinted with the icons colour and
                    // sized for the action bar.
                    val mDrawerIcon =
                        IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize()
                    actionBar.setHomeAsUpIndicator(mDrawerIcon)
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    val mDrawerIcon =
                        IconDrawable(this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize()
                    actionBar.setHomeAsUpIndicator(mDrawerIcon)
                }
            }
        }
    }


}
