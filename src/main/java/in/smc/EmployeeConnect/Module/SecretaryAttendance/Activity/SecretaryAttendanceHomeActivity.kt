/*
 * Shows one service's secretary-attendance screen by reading the service ID and name from the
 * launching Intent and titling the toolbar with the name beside a close icon. It then places
 * SecretaryAttendanceHomeFragment, given the service ID, into the container. A back-stack listener
 * then keeps the toolbar title and home indicator in step with whatever is on the stack.
 */
package `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Fragment.SecretaryAttendanceHomeFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class SecretaryAttendanceHomeActivity: BaseActivity() {

    lateinit var fragmentContainer: RelativeLayout

    internal var serviceID: Int=0
    private var serviceName = ""

    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { this.syncActionBarArrowState() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val bundle = intent
        // Falls back to 0 when the Intent carries no ServiceID.
        serviceID = bundle.getIntExtra("ServiceID",0)
        // The Intent must carry ServiceName; without it the non-null assertion throws and the
        // activity fails to start.
        serviceName = bundle.getStringExtra("ServiceName")!!

        fragmentContainer = findViewById(R.id.fragmentContainer)

        initToolbar()
        toolBarWithIconTitle(IconDrawable(this,FontAwesomeIcons.fa_close),serviceName)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->  onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        val fragment = SecretaryAttendanceHomeFragment()
        val bundle = Bundle()
        bundle.putInt("ServiceID",serviceID)
        fragment.arguments = bundle
        BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /* Updates the toolbar title and home indicator to match the fragment back stack. */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Identity check against the tagged fragment, which is looked up again on each pass;
            // each non-matching fragment before it resets the title to the service name, and an
            // empty fragment list leaves the title unchanged.
            if (fragment === supportFragmentManager.findFragmentByTag("fragment_agenda")) {
                val args = fragment.arguments
                // The title comes from the fragment's ActionTitle argument, and the service name
                // applies only when the fragment has no arguments at all.
                toolBarWithIconTitle(IconDrawable(this,FontAwesomeIcons.fa_close),if (args!=null) args.getString("ActionTitle") else serviceName)
                break
            }else{
                toolBarWithIconTitle(IconDrawable(this,FontAwesomeIcons.fa_close),serviceName)
            }
        }
        // The indicator is chosen on a later main-looper message, so the back-stack count is read
        // after this listener call returns.
        Handler().post {
            val actionBar1 = supportActionBar
            actionBar1?.run{
                // With one or more entries, such as after a fragment is pushed, the bar shows
                // AppCompat's back arrow, set on a further posted message.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        actionBar1.run{
                            setHomeButtonEnabled(false)
                            setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                            setDisplayHomeAsUpEnabled(true)
                        }
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    // At the root the close icon returns, tinted with the icons colour and sized
                    // for the action bar.
                    actionBar1.run {setHomeAsUpIndicator(IconDrawable(this@SecretaryAttendanceHomeActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())}
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    actionBar1.run {
                        setDisplayHomeAsUpEnabled(true)
                        setHomeButtonEnabled(true)
                        setHomeAsUpIndicator(IconDrawable(this@SecretaryAttendanceHomeActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        }
    }
}
