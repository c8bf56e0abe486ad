/*
 * Hosts the survey home screen. It reads a service id and name from the launching intent, shows a
 * toolbar with a close icon and that name, and places an SsSurveyHomeFragment carrying the id into
 * the layout's container. A back-stack listener, registered after that first placement, reruns
 * syncActionBarArrowState on every back-stack change. That method takes the toolbar title from the
 * fragment tagged fragment_add_survey when one is present. It also switches the home icon between
 * a back arrow and the close icon according to back-stack depth. The toolbar's home item is routed
 * to onBackPressed.
 */
package `in`.smc.EmployeeConnect.Module.SwachhSurvekshanSurvey.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.SwachhSurvekshanSurvey.Fragment.SsSurveyHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class SsSurveyHomeActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout

    internal var serviceID: Int = 0
    private var serviceName: String = ""

    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { // for back press
        syncActionBarArrowState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // ServiceID defaults to 0 when absent and is passed on unchanged to the fragment's
        // arguments.
        serviceID = intent.getIntExtra("ServiceID", 0)
        // The intent must carry ServiceName, because the !! throws if the extra is missing.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        this.toolBarWithIconTitle(
            IconDrawable(this, FontAwesomeIcons.fa_close),
            serviceName
        )


        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // A home tap is handled as a back press, and the result of super is still returned
            // afterwards.
            android.R.id.home ->
                onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val frag = SsSurveyHomeFragment()
        val args = Bundle()
        args.putInt("ServiceID", serviceID)
        frag.arguments = args
        BaseFragment.replaceFragmentInContainer(
            frag,
            fragmentContainer.id,
            supportFragmentManager
        )
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)

    }


    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        val fragManager = supportFragmentManager
        // Scans the attached fragments. Any other fragment resets the title to serviceName.
        // Finding the add-survey fragment sets its ActionTitle argument as the title and stops the
        // scan, so that fragment's title wins over the others.
        for (frag in fragManager.fragments) {
            if (frag != supportFragmentManager.findFragmentByTag("fragment_add_survey")) {
                this.toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    serviceName
                )
            } else {
                val args = frag.arguments
                this.toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    if (args != null) args.getString("ActionTitle") else serviceName
                )
                break
            }
        }

        // Posted so the action bar update runs after the current back-stack change has been
        // handled. A depth of 1 or more shows the back arrow, while a depth of 0 restores the
        // close icon.
        Handler().post {
            val actionBar = supportActionBar
            if (actionBar != null) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(
                        IconDrawable(this, FontAwesomeIcons.fa_close).colorRes(R.color.icons)
                            .actionBarSize()
                    )

                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(
                        IconDrawable(
                            this,
                            FontAwesomeIcons.fa_bars
                        ).colorRes(R.color.icons).actionBarSize()
                    )

                }
            }
        }


    }

}
