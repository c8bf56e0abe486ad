/*
 * Hosts the ticket verification screen for one service. onCreate reads the service ID and name
 * from the launching intent, shows them in a toolbar with a close icon, then init puts
 * TicketVerificationMainFragment, carrying the ID, into the container. A listener registered in
 * init calls syncActionBarArrowState on every back stack change to reset the toolbar title and the
 * home indicator. The Home button is routed to onBackPressed.
 */
package `in`.smc.EmployeeConnect.Module.TicketVerification.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.TicketVerification.Fragment.TicketVerificationMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class TicketVerificationActivity : BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout
    internal var serviceID: Int = 0
    private var serviceName = ""

    override fun onResume() {
        super.onResume()

        // The generic ticket_verification title is applied only when nothing is on the back stack;
        // otherwise the title set by syncActionBarArrowState stays.
        if (supportFragmentManager.backStackEntryCount == 0)
            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), resources.getString(R.string.ticket_verification))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        serviceID = intent.getIntExtra("ServiceID", 0)
        // The launching intent must carry a ServiceName string extra, since the non-null assertion
        // throws when it is absent.
        serviceName = intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById<RelativeLayout>(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)

    }

    private fun init() {

        val fragment = TicketVerificationMainFragment()
        val bundle = Bundle()
        // The fragment receives the service ID under the same "ServiceID" key the activity read
        // from its intent.
        bundle.putInt("ServiceID",serviceID)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)

    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        // Each fragment before the one tagged "fragment_ticket_verification" resets the title to
        // serviceName. When the tagged one is reached, its ActionTitle argument wins and the loop
        // stops, so the final title depends on fragment order.
        for (frag in supportFragmentManager.fragments) {

            if (frag == supportFragmentManager.findFragmentByTag("fragment_ticket_verification")) {

                val args = frag.arguments

                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (args != null) args.getString("ActionTitle") else serviceName)
                break

            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }

        }

        // Handler() posts to the current thread's looper, so the indicator change runs after this
        // callback returns.
        Handler().post {

            val actionBar = getSupportActionBar()
            if (actionBar != null) {
                // One or more stacked entries show the back arrow; an empty stack shows the close
                // icon.
                if (supportFragmentManager.backStackEntryCount >= 1) {

                    Handler().post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }

                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                }
            }
        }
    }

    /**
     * Created as a field initializer, so it already exists when init registers it.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

}
