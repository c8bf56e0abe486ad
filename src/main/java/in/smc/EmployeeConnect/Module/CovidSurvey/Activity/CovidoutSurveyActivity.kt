/*
 * Hosts a survey flow: onCreate reads the service id and name from the launching intent, shows a
 * close icon with the service name as toolbar title, then init places the main survey fragment and
 * starts watching the back stack. Each back-stack change re-runs syncActionBarArrowState, which
 * picks the title from the fragments present and swaps the home indicator between a back arrow and
 * the close icon.
 */
package `in`.smc.EmployeeConnect.Module.CovidSurvey.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.CovidSurvey.Fragment.CovidoutSurveyMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class CovidoutSurveyActivity : BaseActivity() {

    internal var serviceID: Int = 0
    private var serviceName: String = ""

    lateinit var fragmentContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry a "ServiceName" string, since the !! throws if it is
        // absent.
        serviceName = intent.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home button goes through normal back handling, so it pops the top fragment or leaves
        // the screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)

    }

    private fun init() {
        val surveyMainFragment = CovidoutSurveyMainFragment()
        val bundle = Bundle()
        // The fragment gets the service id, 0 if the intent had none, through its arguments
        // bundle.
        bundle.putInt("ServiceID", serviceID)
        surveyMainFragment.setArguments(bundle)
        BaseFragment.replaceFragmentInContainer(surveyMainFragment, fragmentContainer.id,
                supportFragmentManager
        )
        // Registered after the first fragment is placed; from then on every back-stack change
        // refreshes the toolbar.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // The fragment tagged "fragment_covid_survey" sets the title from its "ActionTitle"
        // argument, or serviceName if it has no arguments, and stops the loop; any fragment met
        // before it resets the title to serviceName.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment == supportFragmentManager.findFragmentByTag("fragment_covid_survey")) {
                val arg = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (arg != null) arg.getString("ActionTitle") else serviceName)
                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }
        val handler = Handler()
        // Posting moves the indicator changes to a later main-loop pass instead of running them
        // inside the back-stack callback.
        handler.post(Runnable {
            val supportActionBar = supportActionBar
            if (supportActionBar != null)
                // With one or more back-stack entries the home button shows a back arrow; with
                // none it shows the close icon of the root screen.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post(Runnable {
                        supportActionBar.setHomeButtonEnabled(false)
                        supportActionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    })
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    supportActionBar.setHomeAsUpIndicator(
                        IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize()
                    )
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                    supportActionBar.setHomeButtonEnabled(true)
                    supportActionBar.setHomeAsUpIndicator(
                        IconDrawable(this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize()
                    )
                }
        })
    }
}
