/*
 * Hosts the attendance-and-leave screen. onCreate reads the service ID and name from the launching
 * intent, sets the toolbar to a close icon with the service name, and then calls init to place
 * AttandanceAndLeaveMainFragment in the container with the service ID as its argument. init also
 * registers a back-stack listener, and on every later back-stack change it re-syncs the toolbar:
 * the title comes from the fragment tagged "fragment_my_attendance_leave_records" or falls back to
 * the service name, and the home icon depends on back-stack depth. A title stored through
 * setTitleScreen overrides the toolbar title with a left-arrow icon.
 */
package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment.AttandanceAndLeaveMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class MyAttandanceAndLeaveActivity: BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    /**
     * Defaults to 0 when the intent has no "ServiceID" extra, and is handed on unchanged to the
     * main fragment.
     */
    internal var serviceID: Int = 0
    /**
     * Stays empty until setTitleScreen is called, and is only read at the end of
     * syncActionBarArrowState.
     */
    private var titleScreen = ""
    private var serviceName = ""
    var updatedLocationPosition = -1
    var updatedDevicePosition = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // The companion's reference is set here, so nothing may read it before this activity's
        // onCreate has run; onDestroy clears it again.
        reference = this
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry "ServiceName"; if it is missing, the !! throws and the
        // activity fails to start.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (reference === this) reference = null
    }

    /**
     * Does not touch the toolbar itself, so the new title only appears on the next back-stack
     * change.
     */
    fun setTitleScreen(title: String) {
        this.titleScreen = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button is routed through back handling, so it pops the top fragment when
            // one is stacked; the item is still passed to super afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = AttandanceAndLeaveMainFragment()
        val data = Bundle()
        data.putInt("ServiceID", serviceID)
        fragment.arguments = data
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        // The listener is added after the first fragment is placed, so only later back-stack
        // changes trigger a toolbar sync.
        this.supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Held in one field so that the same listener instance is the one registered with the fragment
     * manager.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener  { syncActionBarArrowState() }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Fragments are checked in order, and each one before the tagged fragment resets the title
        // to the service name. On a match, the title is the "ActionTitle" argument, or the service
        // name when there are no arguments, and the loop stops. For example, with [A, tagged], A
        // sets the service name and then the tagged fragment sets its ActionTitle.
        for (fragment in supportFragmentManager!!.fragments) {
            if (fragment!!.equals(
                    supportFragmentManager
                        .findFragmentByTag("fragment_my_attendance_leave_records")
                )
            ) {
                val arguments = fragment.arguments
                toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close), if (arguments != null) arguments.getString(
                        "ActionTitle"
                    ) else serviceName
                )
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }
        // The home-indicator change is posted and runs after the current message. A depth of 1 or
        // more shows the standard back arrow, and a depth of 0 shows the close icon.
        Handler().post {
            val actionBar = supportActionBar ?: return@post
            val backStackEntries = this@MyAttandanceAndLeaveActivity.supportFragmentManager.backStackEntryCount
            if (backStackEntries >= 1) {
                Handler().post {
                    actionBar.setHomeButtonEnabled(false)
                    actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }
            } else if (backStackEntries == 0) {
                actionBar.setHomeAsUpIndicator(
                    IconDrawable(
                        this@MyAttandanceAndLeaveActivity,
                        FontAwesomeIcons.fa_close
                    ).colorRes(R.color.icons)
                        .actionBarSize()
                )
            } else if (backStackEntries < 1) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                actionBar.setHomeAsUpIndicator(
                    IconDrawable(
                        this@MyAttandanceAndLeaveActivity,
                        FontAwesomeIcons.fa_bars
                    ).colorRes(R.color.icons)
                        .actionBarSize()
                )
            }
        }
        // Runs after the loop, so a stored non-empty title replaces whatever title the loop set,
        // and it uses the left-arrow icon.
        if (titleScreen.isNotEmpty())
            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_arrow_left), titleScreen)
    }

    companion object {
        const val EMP_TYPE_SAFAI_KAMDAR = 1
        const val EMP_TYPE_SUPERVISING_STAFF = 2

        var reference: MyAttandanceAndLeaveActivity? = null
    }
}
