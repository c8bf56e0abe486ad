/*
 * Hosts the home screen: a navigation drawer, a toolbar toggle and one fragment container that
 * drawer items and other screens swap fragments into. onCreate reads intent extras, builds the
 * toolbar and drawer, places HomeFragment and, on request, replaces it with NotificationFragment.
 * Drawer choices open other activities or fragments unless the shared flagHealthReport blocks
 * them. Logout runs in a fixed order: a confirm dialog, a POST to the server, then wiping the
 * local Realm files and session preferences, then opening the login screen. Companion fields
 * (instance, flagHealthReport, back_pressed) are shared across instances in the process, and
 * fragmentContainer and txtNotifBadge exist only after findView has run.
 */
package `in`.smc.EmployeeConnect.Module.Home.Activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.navigation.NavigationView
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.Base.BaseFragment.Companion.replaceFragmentInContainer
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.PrefConsts
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.Comman.DefaultResDTO
import `in`.smc.EmployeeConnect.Module.Home.Fragment.HomeFragment
import `in`.smc.EmployeeConnect.Module.Home.Fragment.HomeFragment.Companion.myDocumentServiceDTO
import `in`.smc.EmployeeConnect.Module.Home.Fragment.NotificationFragment
import `in`.smc.EmployeeConnect.Module.Home.Fragment.SettingsFragment
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Activity.DetailsAndAttendanceActivity
import `in`.smc.EmployeeConnect.Module.MyDocuments.Activity.MyDocumentsActivity
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity.ActivitySelfHealthReport
import `in`.smc.EmployeeConnect.Module.TeamMemberHealthReport.Activity.TeamMemberHealthReportActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

/**
 * The activity registers itself as the drawer's item listener in findView, so drawer taps arrive
 * in onNavigationItemSelected.
 */
class MainActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {


    /**
     * Read from the launching intent in onCreate, defaulting to 0. onCreate reads it before
     * findView calls setHomeFragment, so the first HomeFragment receives the intent's value.
     */
    var DISPLAY_FLAG_DIALOG_RATH_LOCATION = 0

    /**
     * Assigned in findView. Every replaceFragmentInContainer call reads its id, so calling one of
     * those methods before findView throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentContainer: RelativeLayout

    /**
     * Comes from the "setNotificationFragment" extra. When it is true, onCreate replaces the
     * HomeFragment that findView already placed with a NotificationFragment.
     */
    var setNotificationFragment = false
    /**
     * Both menu items are captured in changeIcon and stay null until then, so the enable/disable
     * methods below do nothing if called earlier.
     */
    var navHealthReportMenuItem: MenuItem? = null
    var navMyDocumentMenuItem: MenuItem? = null

    companion object {

        const val PERMISSION_REQUEST_CODE = 17857
        /**
         * Parsed in createDynamicLink and used as the deep link that the generated dynamic link
         * points to.
         */
        private const val DEEP_LINK_URL = "https://www.city-portal.example/deeplinks"

        /**
         * Timestamp in milliseconds of the last back press that showed the exit toast. It lives in
         * the companion, so it outlives a single activity instance. Starting at 0 means the first
         * press always shows the toast, because 0 + 2000 is far below the current time.
         */
        private var back_pressed: Long = 0

        /**
         * Shared across the process and reset to false in findView. While it is true, every drawer
         * item shows the health-checkup snackbar instead of acting.
         */
        var flagHealthReport = false

        /**
         * Static handle to the most recent MainActivity, set in onCreate and cleared in onDestroy.
         */
        var instance: MainActivity? = null
    }

    /**
     * The action view of the notification drawer item, cast to TextView in findView. It shows the
     * stored notification count as text.
     */
    internal lateinit var txtNotifBadge: TextView

    // Keeps the action bar arrow in sync whenever the back stack changes
    @SuppressLint("PrivateResource")
    private val mOnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }


    /**
     * The order matters: setContentView must run before findView looks up views, and the extras
     * must be read before findView builds HomeFragment from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setNotificationFragment = intent.getBooleanExtra("setNotificationFragment", false)
        // instance is overwritten on every creation and points at the most recently created
        // activity, until that activity is destroyed.
        instance = this

        try{

            // getIntExtra returns the default 0 when the extra is absent. If the call throws, the
            // catch leaves the field at 0.
            DISPLAY_FLAG_DIALOG_RATH_LOCATION =   intent.getIntExtra("DISPLAY_FLAG_DIALOG_RATH_LOCATION",0)

        }catch (e:Exception){

        }


        // Runs before findView, which passes toolbar to the ActionBarDrawerToggle.
        initToolbar()

        findView()
        getZone()
        getComplaintCategory()
        createDynamicLink();

        // Runs after findView, so the container exists and the notification fragment replaces the
        // home fragment already shown.
        if (setNotificationFragment) {
            setNotificationFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared only if it still points at this activity. If activity B was
        // created before activity A is destroyed, instance stays on B.
        if (instance === this) instance = null
    }

    /**
     * Every branch first checks flagHealthReport. When the flag is set, no action runs for that
     * item. The drawer then closes and the method returns true for every id, including ones no
     * branch matches.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {


            R.id.nav_about -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else
                startActivity(Intent(this@MainActivity, AboutDeviceActivity::class.java))
            }
            R.id.nav_health_report -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else
                startActivity(Intent(this@MainActivity, TeamMemberHealthReportActivity::class.java))
            }
            R.id.nav_home -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else
                replaceFragmentInContainer(HomeFragment(), fragmentContainer.id, supportFragmentManager)
            }
            R.id.nav_logout -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else {
                    // With no night-round user, logout goes straight to the confirm dialog.
                    // Otherwise the stored night-round status decides whether logout is allowed.
                    if (AppSession.nightRoundUser == null) {
                        logOutUser()
                    } else {
                        // The key carries the user id: for userId 42 it reads
                        // "NightRoundStatus_42" in the "EmpConnectNightRoundPreference" file. Only
                        // the exact value "Start Night Round" blocks logout. Any other stored
                        // value lets it proceed.
                        if (PrefConsts.getStringPref(
                                this, "EmpConnectNightRoundPreference",
                                "NightRoundStatus_${AppSession.nightRoundUser!!.userId}"
                            ) == "Start Night Round"
                        ) {
                            AppGlobal.showErrorSnackBar(
                                this,
                                "Please submit your night round data before logout"
                            )
                        } else {
                            logOutUser()
                        }
                    }
                }
            }
            R.id.nav_my_documents -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else
               onClick_MY_DOCUMENTS()
            }
            R.id.nav_notif -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else
                replaceFragmentInContainer(NotificationFragment(), fragmentContainer.id, supportFragmentManager)
            }
            R.id.nav_setting -> {

                if (flagHealthReport) AppGlobal.showErrorSnackBar(this, getString(R.string.health_checkup_snackbar_message))
                else
                replaceFragmentInContainer(SettingsFragment(), fragmentContainer.id, supportFragmentManager)
            }


        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Reads the shared myDocumentServiceDTO held by HomeFragment's companion and shows an error
     * snackbar when it is null. For appVersion 2 or 3, MyDocumentsActivity opens with ServiceID
     * and ServiceName extras. Any other version shows versionDesc: in the update dialog when
     * forceUpdate is 1, or in a plain alert for any other value.
     */
    fun onClick_MY_DOCUMENTS() {
        if(myDocumentServiceDTO != null) {

            when (myDocumentServiceDTO!!.appVersion) {
                2,3 -> {
                    startActivity(
                        Intent(this@MainActivity, MyDocumentsActivity::class.java).putExtra(
                            "ServiceID",
                            myDocumentServiceDTO!!.serviceID
                        ).putExtra(
                            "ServiceName",
                            myDocumentServiceDTO!!.serviceName
                        ))
                }
                else -> {
                    if (myDocumentServiceDTO!!.forceUpdate == 1) {
                        displayUpdateDialog(myDocumentServiceDTO!!.versionDesc)
                    } else {
                        AppGlobal.displayAlertDialog(
                            this@MainActivity,
                            "Message From Admin",
                            myDocumentServiceDTO!!.versionDesc
                        )
                    }
                }
            }
        }else{
            AppGlobal.showErrorSnackBar(this@MainActivity,"You are unable to access Documents services")
        }
    }

    // Asks the user to update the app from the Play Store or quit
    fun displayUpdateDialog(msg: String) {
        // Both buttons finish this activity. Because the dialog is cancelable, dismissing it with
        // back leaves the activity running.
        AlertDialog.Builder(this@MainActivity)
            .setTitle("Message From Admin")
            .setMessage(msg)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(true)
            .setPositiveButton(
                "Update Now"
            ) { dialog, which -> // Update Now
                val packageName = packageName
                // The market: scheme is tried first. If no installed app handles it, startActivity
                // throws ActivityNotFoundException and the web store page opens instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )

                } catch (exception: ActivityNotFoundException) {
                    // No Google Play Store installed
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
                // Runs after either store intent starts, so the user leaves the app whichever way
                // the store opens.
                finish()
            }
            .setNegativeButton(
                "Quit"
            ) { dialog, which -> // do not update
                finish()
            }
            .show()
    }


    /**
     * Builds a dynamic link for DEEP_LINK_URL with minimum version 0 and writes it to the log. Any
     * exception during building is caught so onCreate can continue.
     */
    fun createDynamicLink(){
          try {
              val dynamicLinkUri = Uri.parse(DEEP_LINK_URL)
              var newDeepLink  = buildDeepLink(deepLink = dynamicLinkUri, minVersion = 0)

              Log.e("newDeepLink","newDeepLink ____ ${newDeepLink}")

          }catch (e:Exception){

          }
    }

    /**
     * The domain prefix comes from a string resource and minVersion goes into the Android
     * parameters. The returned uri is the long-form link assembled locally from these parts.
     */
    @VisibleForTesting
    fun buildDeepLink(
        deepLink: Uri,
        minVersion: Int):Uri {
        // [START build_deep_link]
        val dynamicLinkUri = getString(R.string.dynamic_links_uri_prefix)

        // Create a dynamic link and set the app-specific parameters of the link.
        val dynamicLink = Firebase.dynamicLinks.dynamicLink {

            domainUriPrefix = dynamicLinkUri
            androidParameters {
                minimumVersion = minVersion
            }
            link = deepLink
        }

        // Return the dynamic link as a URI.
        return dynamicLink.uri
        // [END build_deep_link]
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the edit menu before the icon swap below, because findItem can only locate
        // action_edit after inflation.
        menuInflater.inflate(R.menu.menu_edit, menu)
        try {
            // A null menu throws here and is swallowed, so the icon is skipped but super still runs.
            menu!!.findItem(R.id.action_edit).setIcon(
                IconDrawable(this@MainActivity, FontAwesomeIcons.fa_fingerprint)
                    .colorRes(R.color.icons).actionBarSize()
            )
        } catch (e: Exception) {

        }

        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Needs fragmentContainer, so it is safe to call only after findView has run.
     */
    fun setNotificationFragment() {
        replaceFragmentInContainer(
            NotificationFragment(),
            fragmentContainer.id,
            supportFragmentManager
        )
    }

    /**
     * Always opens DetailsAndAttendanceActivity. The boolean argument does not change what
     * happens.
     */
    fun moveToAttendance(isFromNavigation: Boolean) {
        startActivity(Intent(this, DetailsAndAttendanceActivity::class.java))
    }

    /**
     * For the toolbar home button: with one or more back stack entries, the keyboard is hidden and
     * the fragment at index backStackEntryCount - 1 handles the press (2 entries means
     * fragments[1]). With no entries, the activity finishes. The cast to BaseFragment throws if
     * that fragment is of another type.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val fragmentManager = supportFragmentManager
                if (fragmentManager.backStackEntryCount >= 1) {
                    AppSession.hideKeyboard(this@MainActivity)
                    val fragment = fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as BaseFragment
                    fragment.onFragmentBackPressed()
                    return true
                } else {
                    finish()
                    return true
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Exit needs two presses within 2000 ms. With more than one back stack entry, the top fragment
     * gets the press first, and the exit check runs only if the fragment returns false. Example: a
     * press at t=10000 stores 10000; a second press at 11500 passes 12000 > 11500 and finishes; a
     * second press at 12500 fails, shows the toast again and stores 12500. Any exception is
     * printed and the press is ignored.
     */
    override fun onBackPressed() {
        try {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount > 1) {
                val fragment = fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as BaseFragment
                val isFragmentBackPressed = fragment.onFragmentBackPressed()
                if (!isFragmentBackPressed) {
                    if (back_pressed + 2000 > System.currentTimeMillis()) {
                        finish()
                    } else {
                        Toast.makeText(baseContext, "Press once again to exit!", Toast.LENGTH_SHORT).show()
                        back_pressed = System.currentTimeMillis()
                    }
                }
            } else {
                if (back_pressed + 2000 > System.currentTimeMillis())
                    finish()
                else {
                    Toast.makeText(baseContext, "Press once again to exit!", Toast.LENGTH_SHORT)
                        .show()
                    back_pressed = System.currentTimeMillis()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Resets flagHealthReport, wires the drawer toggle, badge, icons and header, places
     * HomeFragment and registers the back stack listener. It assigns both lateinit fields, so
     * later methods depend on it having run.
     */
    @SuppressLint("SetTextI18n")
    fun findView() {
        flagHealthReport = false // false means user can use the application
        fragmentContainer = findViewById(R.id.content_activity_main)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
       val toggle = object : ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Re-reads the stored notification count whenever the drawer closes or opens, so the
            // badge reflects changes made while it was hidden.
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                try {
                    changeNotificationBadge()
                } catch (ignored: Exception) {
                }

            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                try {
                    changeNotificationBadge()
                } catch (ignored: Exception) {
                }

            }

        }
        // syncState runs after the listener is attached, so the indicator matches the drawer's
        // current open or closed state.
        toggle.isDrawerIndicatorEnabled = true
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // set Menu Label
        val menuItem = navigationView.menu.findItem(R.id.nav_notif)
        // The nav_notif item's action view must be a TextView; otherwise the cast throws and the
        // rest of findView does not run.
        val actionView = MenuItemCompat.getActionView(menuItem)
        txtNotifBadge = actionView as TextView
        txtNotifBadge.setTextColor(resources.getColor(R.color.color_red))
        txtNotifBadge.gravity = Gravity.CENTER
        // The count is read from the login preferences. "" + count turns it into a string, because
        // setText with an Int would be treated as a resource id.
        val count = AppGlobal.getNotificationCounts(
            this,
            AppGlobal.LOGIN_PREFERENCE_NAME,
            AppGlobal.KEY_NOTIFICATION_COUNTS
        )
        txtNotifBadge.text = "" + count
        txtNotifBadge.setTextColor(resources.getColor(R.color.color_red))
        txtNotifBadge.gravity = Gravity.CENTER
        changeIcon(navigationView)

        // Index 0 is the first header view, which holds the employee number, name and contact
        // number fields.
        val headerView = navigationView.getHeaderView(0)
        val txtName = headerView.findViewById<TextView>(R.id.txtName)
        val txtMobNo = headerView.findViewById<TextView>(R.id.txMobNo)
        val txtEmpNo = headerView.findViewById<TextView>(R.id.txtEmpNo)

        txtEmpNo.text = "Employee No:- " + AppSession.getUserId()
        txtName.text = AppSession.getUserName()
        txtMobNo.text = "Contact No:- " + AppSession.getMobileNo()
        // Runs after fragmentContainer is assigned above, since setHomeFragment needs its id.
        setHomeFragment()
        // Watch for back stack changes.
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Applies the light primary color to the item text and to the seven item icons. It also keeps
     * the health-report and documents items so their visibility can be switched later.
     */
    private fun changeIcon(navigationView: NavigationView) {

        val cpl = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimaryLight))

        navigationView.itemTextColor = cpl
        var mi = navigationView.menu.findItem(R.id.nav_home)
        mi.icon = IconDrawable(this@MainActivity, FontAwesomeIcons.fa_home)
            .colorRes(R.color.colorPrimaryLight)

        mi = navigationView.menu.findItem(R.id.nav_notif)
        mi.icon = IconDrawable(this@MainActivity, FontAwesomeIcons.fa_bell)
            .colorRes(R.color.colorPrimaryLight)

        mi = navigationView.menu.findItem(R.id.nav_about)
        mi.icon = IconDrawable(this, FontAwesomeIcons.fa_info)
            .colorRes(R.color.colorPrimaryLight)

        mi = navigationView.menu.findItem(R.id.nav_setting)
        mi.icon = IconDrawable(this@MainActivity, FontAwesomeIcons.fa_cog)
            .colorRes(R.color.colorPrimaryLight)

        mi = navigationView.menu.findItem(R.id.nav_logout)
        mi.icon = IconDrawable(this@MainActivity, FontAwesomeIcons.fa_sign_out_alt)
            .colorRes(R.color.colorPrimaryLight)

        mi = navigationView.menu.findItem(R.id.nav_health_report)
        navHealthReportMenuItem = mi
        mi.icon = IconDrawable(this@MainActivity, FontAwesomeIcons.fa_file_medical_alt)
            .colorRes(R.color.colorPrimaryLight)

        mi = navigationView.menu.findItem(R.id.nav_my_documents)
        navMyDocumentMenuItem = mi
        mi.icon = IconDrawable(
            this@MainActivity,
            FontAwesomeIcons.fa_folder_open
        )
            .colorRes(R.color.colorPrimaryLight)

    }

    /**
     * The work is posted to a Handler so it runs after the back stack change completes. With one
     * or more entries, the up indicator becomes the back arrow. With zero entries, it becomes the
     * bars icon.
     */
    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        Handler().post {
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        supportActionBar.setHomeButtonEnabled(false)
                        supportActionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    supportActionBar.setHomeAsUpIndicator(
                        IconDrawable(
                            this@MainActivity,
                            FontAwesomeIcons.fa_bars
                        )
                            .colorRes(R.color.icons).actionBarSize()
                    )
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                    supportActionBar.setHomeButtonEnabled(true)
                    supportActionBar.setHomeAsUpIndicator(
                        IconDrawable(
                            this@MainActivity,
                            FontAwesomeIcons.fa_bars
                        )
                            .colorRes(R.color.icons).actionBarSize()
                    )
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so only Yes (which sends the logout request) or No closes it.
     */
    private fun logOutUser() {
        AlertDialog.Builder(this).setMessage("Are you really want to logout?")
            .setPositiveButton("Yes") { dialogInterface, _ ->
                reqLogOutUser()
                dialogInterface.dismiss()
            }.setNegativeButton("No") { dialogInterface, _ -> dialogInterface.dismiss() }
            .setCancelable(false).show()
    }

    /**
     * Sends the user id to LOGOUT_USER with a progress message. Local data is wiped only when the
     * response is a DefaultResDTO whose isValid is true. An invalid response shows its
     * statusDescription, and any other response type shows a generic error.
     */
    private fun reqLogOutUser() {
        val reqObj = ReqLoginObj(AppSession.getUserId())
        try {
            AsyncPostRequest(this,
                WsConstants.LOGOUT_USER, reqObj, DefaultResDTO::class.java, ProgressMeta(true, false, resources.getString(
                    R.string.processing)),
                object : AsyncPostRequest.OnTaskCompleted {
                    override fun onAuthenticationFail(response: ResObjAuthFail, isTimeOut: Exception) {

                    }

                    override fun onTaskCompleted(response: Any?, isTimeOut: Exception?) {
                        try {
                            if (response is DefaultResDTO) {

                                if (response.isValid) {

                                    // Both Realm files are emptied in separate transactions. If
                                    // any step throws, the error snackbar appears and the activity
                                    // stays, while the steps that already finished stay applied.
                                    val realm = AppSession.getDeviceRealmDB("EmployeeConnect.realm")
                                    val realmServiceList = AppSession.getDeviceRealmDB("APPService.realm")

                                    try {
                                        realm.beginTransaction()
                                        realm.deleteAll()
                                        realm.commitTransaction()

                                        realmServiceList.beginTransaction()
                                        realmServiceList.deleteAll()
                                        realmServiceList.commitTransaction()


                                        //edit AppSession
                                        AppSession.editor.putInt("UserId", 0)
                                        AppSession.editor.putInt("EscLevel", 0)
                                        AppSession.editor.putString("UserName", "")
                                        AppSession.editor.putString("MobileNo", "")
                                        AppSession.editor.putBoolean("IS_LOGIN", false)
                                        AppSession.editor.putString("AccessToken", "")
                                        // commit writes the cleared session values synchronously
                                        // before the login screen starts, so it never sees the old
                                        // login state.
                                        AppSession.editor.commit()

                                        //PMS preference
                                        AppSession.putIsWaterPlusLoggedIn(false)

                                        //NightRound Pref
                                        PrefConsts.clearPref(this@MainActivity, "EmpConnectNightRoundPreference")

                                        // CLEAR_TOP and NO_HISTORY are set and this activity
                                        // finishes, so back cannot return to the logged-out home
                                        // screen.
                                        val rIntent = Intent(this@MainActivity, ActivityLogin::class.java)
                                        rIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        rIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                        this@MainActivity.startActivity(rIntent)
                                        this@MainActivity.finish()
                                        AppGlobal.showSuccessSnackBar(this@MainActivity, response.statusDescription)
                                    } catch (exIn: Exception) {
                                        AppGlobal.showErrorSnackBar(this@MainActivity, exIn.localizedMessage)
                                    }
                                } else {
                                    AppGlobal.showErrorSnackBar(this@MainActivity, response.statusDescription)
                                }
                            } else {
                                AppGlobal.showErrorSnackBar(
                                    this@MainActivity,
                                    this@MainActivity.resources.getString(R.string.something_is_wrong)
                                )
                            }
                        } catch (ex: Exception) {
                            AppGlobal.showErrorSnackBar(this@MainActivity, "Error Occurred. " + ex.localizedMessage)
                        }

                    }

                }).execute()

        } catch (ignored: Exception) {
        }

    }

    /**
     * Reads the stored count again and shows it. Exceptions are swallowed, including the one
     * thrown if txtNotifBadge is not yet assigned.
     */
    fun changeNotificationBadge() {
        try {
            val count = AppGlobal.getNotificationCounts(this, AppGlobal.LOGIN_PREFERENCE_NAME, AppGlobal.KEY_NOTIFICATION_COUNTS)
            txtNotifBadge.text = "" + count
        } catch (ignored: Exception) {
        }

    }


    /**
     * Places a fresh HomeFragment without calling setRathLiveLocationFlag, unlike setHomeFragment.
     */
    fun setHomeFragmentFor_PMS_NIGHTROUND_WATERPLUS() {
        replaceFragmentInContainer(HomeFragment(), fragmentContainer.id, supportFragmentManager)
    }

    /**
     * Passes the intent-derived DISPLAY_FLAG_DIALOG_RATH_LOCATION to the new HomeFragment before
     * placing it.
     */
    fun setHomeFragment() {
       val fragment = HomeFragment()
        fragment.setRathLiveLocationFlag(DISPLAY_FLAG_DIALOG_RATH_LOCATION)
        replaceFragmentInContainer(fragment, fragmentContainer.id, supportFragmentManager)
    }

    /**
     * Starts ActivitySelfHealthReport with FLAG_ACTIVITY_NEW_TASK and flagTeamMember set to false.
     */
    fun openHealthCheckupView() {

        val aIntent = Intent(this, ActivitySelfHealthReport::class.java)
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        aIntent.putExtra("flagTeamMember", false)
        startActivity(aIntent)
    }

    /**
     * Has no effect until changeIcon has stored the menu item.
     */
    fun disableHealthReportTeamMemberMenu() {
        if (navHealthReportMenuItem != null) {
            navHealthReportMenuItem!!.isVisible = false
        }
    }

    fun enableHealthReportTeamMemberMenu() {
        if (navHealthReportMenuItem != null) {
            navHealthReportMenuItem!!.isVisible = true
        }
    }

    /**
     * The item's visibility is set equal to enable. Before changeIcon has stored the item, the
     * call does nothing.
     */
    fun enableDisableMyDocumentMenu(enable: Boolean) {
        if (navMyDocumentMenuItem != null) {
            if (enable) {
                navMyDocumentMenuItem!!.isVisible = true
            } else {
                navMyDocumentMenuItem!!.isVisible = false
            }
        }
    }

}
