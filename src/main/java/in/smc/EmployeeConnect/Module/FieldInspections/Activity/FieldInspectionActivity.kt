/*
 * Hosts the field inspection screens in one container, starting with FieldInspRootFragment.
 * onCreate sets the toolbar with a close icon and loads the root fragment. It also registers a
 * back-stack listener and then calls getFieldCategory. Whenever the back stack changes, the home
 * icon is switched between a back arrow and the close icon. onResume puts the close title back
 * when no fragment is stacked, and the home button simply triggers back navigation.
 */
package `in`.smc.EmployeeConnect.Module.FieldInspections.Activity

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.FieldInspections.Fragment.FieldInspRootFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class FieldInspectionActivity:BaseActivity() {

    lateinit var fragmentContainer:RelativeLayout

    override fun onResume() {
        super.onResume()

        // Only at the root screen, with an empty back stack, is the close-icon title restored on
        // resume.
        if(supportFragmentManager.backStackEntryCount == 0) {
            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "Field Inspections")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        this.fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)

        // initToolbar comes before the title call and before init, because the back-stack listener
        // later changes supportActionBar.
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), "Field Inspections")

        init()

        getFieldCategory()
    }

    private fun init(){
        // The root fragment is placed in fragmentContainer, so the back-stack count only counts
        // screens opened after it.
        BaseFragment.replaceFragmentInContainer(FieldInspRootFragment(), fragmentContainer.id, supportFragmentManager)
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home performs back navigation, and the event still goes on to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Created once as a field, so the same listener instance is the one registered in init.
     */
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

    private fun syncActionBarArrowState() {
        // Posted to the main looper, so the icon is updated after the back-stack change has been
        // applied.
        Handler().post {
            val actionBar = supportActionBar
            if (actionBar != null) {
                val backStackEntryCount = supportFragmentManager.backStackEntryCount
                // One or more stacked screens show the standard back arrow; for example, a count
                // of 1 after opening a child screen gives the arrow.
                if (backStackEntryCount >= 1) {

                    val handler = Handler()
                    handler.post {
                        actionBar.setHomeButtonEnabled(false)
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    }

                } else if(supportFragmentManager.backStackEntryCount == 0){
                    // Back at the root, with a count of 0, the icon returns to the close icon used
                    // by the title.
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                }
                else if (backStackEntryCount < 1) {

                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setHomeAsUpIndicator(IconDrawable(this, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                }

            }
        }
    }


}
