/*
 * Hosts one FireNOCAllSectionBaseFragment and hands it the service name from the "ServiceName"
 * intent extra plus the shared objectData. Because init dereferences objectData, setDataModel must
 * be called before the activity is created. The toolbar close button and the back key both open a
 * confirmation dialog, and "Yes" finishes the whole activity. A back stack listener re-syncs the
 * toolbar title and home icon whenever fragments are pushed or popped. The companion object shares
 * state across instances, including a reference to the latest instance that onDestroy clears.
 */
package `in`.smc.EmployeeConnect.Module.FireNocSystem.Activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.FireNocSystem.OnHandApplicationListDTO
import `in`.smc.EmployeeConnect.Module.FireNocSystem.Fragment.FireNOCAllSectionBaseFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

class FireNocAllSectionActivity : BaseActivity() {

    companion object {

        /**
         * Assigned in onCreate, so it points at the most recently created instance until that
         * instance is destroyed.
         */
        var reference:FireNocAllSectionActivity? = null
        var currentFragment:String = "Building Parameters"
        var currentFragmentID:Int = 0
        var previousFragmentID:Int = 0
        /**
         * Shared by every instance and kept after an instance is destroyed. It must be set through
         * setDataModel before onCreate runs, or init's !! throws a NullPointerException.
         */
        var objectData: OnHandApplicationListDTO? = null

        fun setDataModel(objectData_: OnHandApplicationListDTO) {
            objectData  = objectData_
        }

    }

    lateinit var fragmentContainer: RelativeLayout
    private var serviceName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        reference = this
        // The !! makes a missing "ServiceName" extra throw during onCreate.
        serviceName  =  intent.getStringExtra("ServiceName")!!
        fragmentContainer = findViewById(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops an older instance being destroyed late from clearing the
        // reference a newer instance has already set.
        if (reference === this) reference = null
    }

    /**
     * The home item only shows the dialog. The event still goes on to super, and super's result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            confirmCloseApplicationFollowup()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On any touch while a view holds focus, the soft keyboard is hidden first. Any exception from
     * that is swallowed, so the touch is still dispatched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (currentFocus != null) {
                AppGlobal.hideKeyboard(this)
            }
        } catch (e: Exception) {
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * super is not called, so back never pops a fragment directly. It always asks first, and
     * confirming finishes the activity along with any fragments stacked inside it.
     */
    override fun onBackPressed() {
        confirmCloseApplicationFollowup()
    }

    fun confirmCloseApplicationFollowup() {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle("")
        builder.setMessage("Are you sure you want to cancel site visit survey ?")
        builder.setCancelable(true)
        builder.setPositiveButton("Yes", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

                // The dialog is dismissed before finish so it does not outlive the activity's
                // window.
                dialog.cancel()
                finish()
            }
        })
        builder.setNegativeButton("No", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

                dialog.cancel()
            }
        })
        builder.show()
    }

    /**
     * Instantiate and initialize fragment. The fragment is placed only when the activity is first
     * created; a recreated activity keeps the fragments that were restored into the container.
     */
    private fun init() {
        val fragment = FireNOCAllSectionBaseFragment()
        // The data model is attached before the fragment is placed, so the fragment has it on
        // first display.
        fragment.setDataModel(serviceName, objectData!!)
        // Skipped when a fragment was restored into the container, so a recreated activity does
        // not stack a second copy.
        if (supportFragmentManager.findFragmentById(fragmentContainer.id) == null)
            BaseFragment.replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
        // Registered on each onCreate. Each instance has its own FragmentManager and listener.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /* Toolbar back button */
    private val mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    /**
     * Sync all action bar navigation with the current fragment.
     * Show or hide the arrow according to the current fragment.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {

        val fm = supportFragmentManager
        // Each fragment seen before the one tagged "fragment_fire_noc_system" sets the title to
        // serviceName. When the tagged fragment is found, its "ActionTitle" argument wins
        // (serviceName if it has no arguments) and the loop stops. With no fragments, the title is
        // left unchanged.
        for (fragment in fm.fragments) {
            if(fragment == fm.findFragmentByTag("fragment_fire_noc_system")){
                val args = fragment.arguments
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), if (args != null) args.getString("ActionTitle") else serviceName)
                break
            }
            toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
        }

        // Posted so the icon change runs after the current back stack update has finished. The
        // back-arrow case posts once more before applying.
        Handler().post(object : Runnable {
            override fun run() {

                val actionBar = supportActionBar
                if (actionBar != null) {

                    // For example, one entry after a push shows the back arrow with the home
                    // button disabled, and a pop back to zero entries restores the close icon.
                    if (supportFragmentManager.getBackStackEntryCount() >= 1) {
                        Handler().post(object : Runnable {
                            override fun run() {

                                actionBar.setHomeButtonEnabled(false)
                                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                                actionBar.setDisplayHomeAsUpEnabled(true)
                            }
                        })
                    } else if (supportFragmentManager.getBackStackEntryCount() == 0) {
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@FireNocAllSectionActivity, FontAwesomeIcons.fa_close).colorRes(R.color.icons).actionBarSize())
                    } else if (supportFragmentManager.getBackStackEntryCount() < 1) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                        actionBar.setHomeButtonEnabled(true)
                        actionBar.setHomeAsUpIndicator(IconDrawable(this@FireNocAllSectionActivity, FontAwesomeIcons.fa_bars).colorRes(R.color.icons).actionBarSize())
                    }
                }
            }
        })
    }

}
