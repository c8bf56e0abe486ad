/*
 * Builds a settings screen inside MainActivity: a sectioned list with privacy policy, email
 * contact and database reset entries, plus a footer that shows a fixed version label and a
 * store-update button. onCreateView inflates the layout and calls setupSettings, which fills the
 * adapter and sets a click listener. That listener plays a zoom animation on the tapped row's
 * right icon and acts only when the animation ends. A Realm handle is opened in onResume and
 * released in onPause, so it exists only while the fragment is resumed; the click handlers do not
 * touch it.
 */
package `in`.smc.EmployeeConnect.Module.Home.Fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseApplication
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.Module.Home.Activity.MainActivity
import `in`.smc.EmployeeConnect.Module.Home.Activity.PrivacyPolicyActivity
import `in`.smc.EmployeeConnect.Module.Home.Adapter.SettingListAdapter
import `in`.smc.EmployeeConnect.R

import io.realm.Realm

class SettingsFragment : Fragment() {
    /**
     * Null means no handle is held; onResume and onPause both test this before opening or closing.
     */
    private var realm: Realm? = null
    private lateinit var listSettings: ListView
    private lateinit var settingAdapter: SettingListAdapter
    private lateinit var lblSettingFooterAppVersion: TextView
    private lateinit var buttonUpdateCheck: Button
    /**
     * Rebuilt from the tapped row's tags on every click, before the position is checked.
     */
    lateinit var shareIntentglb: Intent

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        listSettings = view.findViewById(R.id.listSettings)
        (activity as MainActivity).setActionBarTitle(activity!!.getString(R.string.settings))
        setupSettings()
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_edit, menu)
        // Clearing after inflating removes every item, including the ones just inflated, so this
        // fragment adds no menu entries.
        menu.clear()
    }

    override fun onResume() {
        // Opening only when null keeps repeated resumes from leaking a second handle.
        if (realm == null) realm = AppSession.getDeviceRealmDB("BOUNDARIES.realm")
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (realm != null) {
            if (!realm!!.isClosed) realm!!.close()
            // Resetting to null lets the next onResume open a fresh handle.
            realm = null
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupSettings() {
        val appFooterView = activity!!.layoutInflater.inflate(R.layout.lay_setting_footer, null)
        // Passing false makes the footer unselectable, so taps on it never reach the item
        // listener; it is added before the adapter is set, which older ListView versions require.
        listSettings.addFooterView(appFooterView, null, false)

        lblSettingFooterAppVersion = appFooterView.findViewById(R.id.lblSettingFooterAppVersion)
        lblSettingFooterAppVersion.text = "v 3.0.7"
        buttonUpdateCheck = appFooterView.findViewById(R.id.button_update_check)

        buttonUpdateCheck.setOnClickListener { AppGlobal.redirectToPlayStore(activity) }

        settingAdapter = SettingListAdapter(activity!!)
        // The order of these calls fixes the positions: header 0, Privacy Policy 1, header 2,
        // email 3, header 4, Reset Database 5.
        settingAdapter.addSectionHeaderItem("General")
        settingAdapter.addItem("Privacy Policy")
        settingAdapter.addSectionHeaderItem("Contact Info")
        settingAdapter.addItem("Contact us via Email")
        settingAdapter.addSectionHeaderItem("Database")
        settingAdapter.addItem("Reset Database")
        listSettings.adapter = settingAdapter
        listSettings.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, v: View, position: Int, l: Long ->
                val iconRight =
                    v.findViewById<TextView>(R.id.icon_right)
                val anim =
                    AnimationUtils.loadAnimation(activity, R.anim.zoom_out)
                // All actions run in onAnimationEnd, so navigation waits until the zoom-out on the
                // icon has finished.
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        shareIntentglb = Intent(Intent.ACTION_SEND)
                        shareIntentglb.type = "text/plain"
                        // The row's tags are read with resource ids as keys; a missing tag gives
                        // null, which the nullable cast allows.
                        shareIntentglb.putExtra(Intent.EXTRA_SUBJECT, v.getTag(R.string.app_name) as String?)
                        shareIntentglb.putExtra(Intent.EXTRA_TEXT, v.getTag(R.mipmap.ic_launcher) as String?)
                        // Positions count the section headers: 1, 3 and 5 are the clickable items
                        when (position) {
                            1 -> {
                                val intent =
                                    Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                                intent.putExtra("fromSetting", true)
                                startActivity(intent)
                            }
                            3 -> {
                                val emailIntent = Intent(Intent.ACTION_SEND)
                                emailIntent.putExtra(
                                    Intent.EXTRA_EMAIL, arrayOf(
                                        "support@mail.example"
                                    )
                                )
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us")
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                                // This MIME type narrows the chooser to apps that handle email
                                // messages.
                                emailIntent.type = "message/rfc822"
                                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
                            }
                            // The dialog cannot be cancelled, so it closes only through Yes or No.
                            5 -> AlertDialog.Builder(activity!!)
                                .setTitle("Are you sure want to reset application database?")
                                .setMessage("Your database will be reset and you will be logout from application.")
                                .setPositiveButton(
                                    "Yes"
                                ) { dialogInterface: DialogInterface?, i: Int ->
                                    try {
                                        // Databases are cleared first; if this throws, the session
                                        // keys below stay unchanged and the error snackbar is
                                        // shown.
                                        BaseApplication.clearAllDatabase()
                                        AppSession.editor.putInt("UserId", 0)
                                        AppSession.editor.putString("UserName", "")
                                        AppSession.editor.putString("MobileNo", "")
                                        AppSession.editor.putBoolean("IS_LOGIN", false)
                                        AppSession.editor.putString("AccessToken", "")
                                        // commit writes synchronously, so the cleared login state
                                        // is stored before the login screen starts.
                                        AppSession.editor.commit()

                                        AppGlobal.showSuccessSnackBar(
                                            activity!!,
                                            "Database Reset Successfully!"
                                        )
                                        val intent =
                                            Intent(activity, ActivityLogin::class.java)
                                        // Together these flags clear the existing task, so Back
                                        // cannot return to MainActivity after the reset.
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        activity!!.startActivity(intent)
                                    } catch (e: Exception) {
                                        // The fragment may already be detached here, and an
                                        // earlier activity!! in the try block may itself be what
                                        // threw.
                                        if (activity != null) {
                                            AppGlobal.showErrorSnackBar(
                                                activity!!,
                                                "Error while Reset Database.\nPlease Clear application Data from your Device Setting."
                                            )
                                        }
                                    }
                                }
                                .setNegativeButton(
                                    "No"
                                ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                                .setCancelable(false)
                                .show()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                })
                // Starting the animation is what later fires onAnimationEnd; without this call a
                // tap does nothing.
                iconRight.startAnimation(anim)
            }
    }
}
