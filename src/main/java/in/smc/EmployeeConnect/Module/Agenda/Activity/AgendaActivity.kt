/*
 * Hosts an agenda screen. onCreate reads the service ID and name from the intent, shows a toolbar
 * with a close icon and the name, and places an AgendaMainFragment that carries the ID. From then
 * on, every back stack change resyncs the toolbar title and home indicator through a posted
 * Runnable. With back stack entries the indicator is a back arrow, and with none it is a close
 * icon. A home tap runs onBackPressed.
 */
package `in`.smc.EmployeeConnect.Module.Agenda.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment.AgendaMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class AgendaActivity : BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID = 0
    private var serviceName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The !! throws if the "ServiceName" extra is missing, while a missing ID just becomes 0.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home tap is handled as a back press, but the result still comes from super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val agendaMainFragment = AgendaMainFragment()
        with(Bundle()) {
            putInt("ServiceID", serviceID)
            agendaMainFragment.arguments = this
        }
        BaseFragment.replaceFragmentInContainer(agendaMainFragment, fragmentContainer.id, supportFragmentManager)
        // The listener is added only after the first fragment is placed, so the toolbar keeps its
        // onCreate state until the next back stack change.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Created during construction, so it already exists when init registers it.
     */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragmentList = supportFragmentManager.fragments
        // Each fragment met before the one tagged "fragment_agenda" resets the title to
        // serviceName. Once the tagged one is found, its "ActionTitle" argument is used, and null
        // arguments fall back to serviceName. An empty list leaves the title as it was.
        for (fragment in fragmentList) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_agenda")) {
                val arg = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arg != null) arg.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // Posting defers the indicator update until the current message, including the back stack
        // change, has finished.
        Handler().post(object : Runnable {
            override fun run() {
                val supportActionBar = supportActionBar ?: return
                // For example, with 1 entry the up arrow is shown and the home button is disabled;
                // with 0 entries the next branch applies.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        supportActionBar.setHomeButtonEnabled(false)
                        supportActionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    // Only the indicator drawable changes here; the close icon is tinted with
                    // R.color.icons and sized for the action bar.
                    supportActionBar.setHomeAsUpIndicator(IconDrawable(this@AgendaActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    supportActionBar.run {
                        setDisplayHomeAsUpEnabled(true)
                        setHomeButtonEnabled(true)
                        setHomeAsUpIndicator(IconDrawable(this@AgendaActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }
}
