/*
 * Hosts one fragment that lists a service's entries and keeps the toolbar matched to the fragment
 * back stack. onCreate reads the service ID and name from the launching intent, builds the toolbar
 * with a close icon and the name as title, then calls init. init shows
 * PlasticRegistrationHomeFragment with the ID as an argument and registers a back-stack listener.
 * On each back-stack change, syncActionBarArrowState resets the toolbar title and swaps the up
 * indicator between a back arrow and the close icon.
 */
package `in`.smc.EmployeeConnect.Module.PlasticRegistration.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.PlasticRegistration.Fragment.PlasticRegistrationHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class PlasticRegistrationHomeActivity:BaseActivity() {
    lateinit var fragmentContainer: RelativeLayout
    /**
     * Defaults to 0 when the intent carries no "ServiceID" extra, and is passed unchanged to the
     * fragment.
     */
    internal var serviceID: Int = 0
    private var serviceName: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID=intent.getIntExtra("ServiceID",0)
        // The !! throws a NullPointerException if the launching intent has no "ServiceName" extra,
        // so callers must always supply it.
        serviceName=intent.getStringExtra("ServiceName")!!

        fragmentContainer=findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(
                IconDrawable(this, FontAwesomeIcons.fa_close),
                serviceName
        )
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // super is still called afterwards, so the base class also sees the home press.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run after fragmentContainer is bound, because its view id is the target of the replace
     * call.
     */
    private fun init(){
            val fragment=PlasticRegistrationHomeFragment()
            val bundle=Bundle()
            bundle.putInt("ServiceID", serviceID)
            fragment.arguments=bundle
            BaseFragment.replaceFragmentInContainer(fragment,
                    fragmentContainer.id,
                    supportFragmentManager)

        // Registered after the first replace, so the listener reacts to later back-stack changes
        // rather than this initial setup.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }


    /**
     * Kotlin initialises this property when the activity is constructed, so it is already non-null
     * by the time onCreate reaches init.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fm=supportFragmentManager
        val listFragment = fm.getFragments()

        // The title defaults to serviceName on each pass; only a fragment matching the
        // "fragment_plastic_registration" tag can override it, and it ends the loop.
        for (currentFragment in listFragment){
            var actionTitle: String? =serviceName
            // If no fragment has that tag, findFragmentByTag returns null and this comparison is
            // false for every fragment.
            if (currentFragment==supportFragmentManager.findFragmentByTag("fragment_plastic_registration")) {
                val args=currentFragment.arguments
                if(null!=args){
                    // If the arguments hold no "ActionTitle" key, getString returns null and the
                    // toolbar gets a null title.
                    actionTitle=args.getString("ActionTitle")
                }
                toolBarWithIconTitle(
                        IconDrawable(this, FontAwesomeIcons.fa_close),
                        actionTitle
                )
                break
            }
            toolBarWithIconTitle(
                    IconDrawable(this, FontAwesomeIcons.fa_close),
                    actionTitle
            )
        }
        // Posted so the indicator change runs after the current back-stack transaction finishes.
        android.os.Handler().post(Runnable {
            val actionBar=   getSupportActionBar()

            if (actionBar != null) {
                // With one or more entries, for example after a sub-screen is pushed, a back arrow
                // replaces the close icon; a further post defers it once more.
                if(fm.getBackStackEntryCount() >=1){
                    android.os.Handler().post(Runnable {
                        // Update the back icon
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    })
                }
                else if(fm.getBackStackEntryCount() == 0){
                    // At zero entries the close icon is restored, matching the icon set in
                    // onCreate.
                    val defaultDrawable = IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize()
                    actionBar.setHomeAsUpIndicator(defaultDrawable)
                }
                else{
                    if (fm.getBackStackEntryCount() < 1) {
                        // Update hamburger menu icon mode as well

                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        val defaultDrawable = IconDrawable(this, FontAwesomeIcons.fa_bars)
                                .colorRes(R.color.icons)
                                .actionBarSize()
                        actionBar.setHomeAsUpIndicator(defaultDrawable)
                    }
                }
            }
        })

    }
}
