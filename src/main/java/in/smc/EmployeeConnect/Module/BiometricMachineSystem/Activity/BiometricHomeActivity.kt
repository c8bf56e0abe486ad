/*
 * Hosts one biometric service screen, taking ServiceID and ServiceName from the launching intent.
 * onCreate sets a close-icon toolbar titled with the service name and places
 * BiometricHomeFragment, with the ServiceID, in the container. A back-stack listener keeps the
 * toolbar in step as fragments change. A fragment with one of the listed tags shows its
 * "ActionTitle" argument as the title, and any other shows the service name. The home indicator
 * becomes a back arrow when the stack holds entries and a close icon at the root.
 */
package `in`.smc.EmployeeConnect.Module.BiometricMachineSystem.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.BiometricMachineSystem.Fragment.BiometricHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class BiometricHomeActivity : BaseActivity() {

    /**
     * Both values come from the intent in onCreate and default to 0 or "" before that.
     */
    internal var serviceID = 0
    private var serviceName = ""
    /**
     * -1 means no position stored; this activity only holds these public values and never reads
     * them itself.
     */
    var updatedLocationPosition = -1
    var updatedDevicePosition = -1

    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // A missing extra gives 0.
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! throws if the launching intent has no ServiceName extra.
        serviceName = intent.getStringExtra("ServiceName")!!
        // The container id is taken from the in.smc.ec R class, while the layout uses this
        // module's R.
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Back pops a fragment entry or closes the activity, and super still handles the item
            // afterwards.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val biometricHomeFragment = BiometricHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID", serviceID)
        biometricHomeFragment.setArguments(bundle)
        BaseFragment.replaceFragmentInContainer(
            biometricHomeFragment,
            fragmentContainer.id,
            supportFragmentManager
        )
        // The listener is attached after the first replace, so the toolbar set in onCreate stays
        // until the stack next changes.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * This property is initialized when the activity is constructed, so it already exists when
     * init runs during onCreate.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // The first fragment with a listed tag wins and stops the loop; each non-matching fragment
        // resets the title to serviceName. With no fragments, the title is left untouched.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_location_survey") || fragment == supportFragmentManager.findFragmentByTag(
                    "fragment_device_survey"
                ) || fragment == supportFragmentManager.findFragmentByTag(
                    "fragment_manage_weekly_off"
                ) || fragment == supportFragmentManager.findFragmentByTag(
                    "fragment_attendance_dashboard"
                ) || fragment == supportFragmentManager.findFragmentByTag(
                    "fragment_daily_employee_detail"
                ) || fragment == supportFragmentManager.findFragmentByTag(
                    "fragment_view_bandobast"
                ) || fragment == supportFragmentManager.findFragmentByTag(
                    "movement_registration_list_fragment"
                ) || fragment == supportFragmentManager.findFragmentByTag("upload_user_fragment")
            ) {
                val bundle = fragment.arguments
                toolBarWithIconTitle(
                    IconDrawable(
                        this@BiometricHomeActivity, FontAwesomeIcons.fa_close
                    ), if (bundle != null) bundle.getString("ActionTitle") else serviceName
                )
                break
            } else {
                toolBarWithIconTitle(
                    IconDrawable(
                        this@BiometricHomeActivity, FontAwesomeIcons.fa_close
                    ), serviceName
                )
            }
        }
        // Deferred to a later main-looper message, so the indicator is set after the back-stack
        // change and the title update above are done.
        Handler().post {
            val actionBar = supportActionBar ?: return@post
            if (supportFragmentManager.backStackEntryCount >= 1) {
                // A second post defers the back-arrow setup once more, so it is applied after
                // other work already queued on the looper.
                Handler().post {
                    actionBar.setHomeButtonEnabled(false)
                    actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }
            } else if (supportFragmentManager.backStackEntryCount == 0) {
                // At the root only the icon changes to a close icon; the display-home and
                // home-button flags keep whatever values were set before.
                actionBar.setHomeAsUpIndicator(
                    IconDrawable(
                        this@BiometricHomeActivity, FontAwesomeIcons.fa_close
                    ).colorRes(R.color.icons).actionBarSize()
                )
            } else if (supportFragmentManager.backStackEntryCount < 1) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                actionBar.setHomeAsUpIndicator(
                    IconDrawable(
                        this@BiometricHomeActivity, FontAwesomeIcons.fa_bars
                    ).colorRes(R.color.icons).actionBarSize()
                )
            }
        }
    }

    companion object {
        /**
         * Employee type codes 1 and 2 are kept in the companion so other classes can use them
         * without an instance.
         */
        const val EMP_TYPE_SAFAI_KAMDAR = 1
        const val EMP_TYPE_SUPERVISING_STAFF = 2
    }
}
