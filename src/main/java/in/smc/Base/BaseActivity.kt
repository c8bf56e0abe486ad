/*
 * Base screen for the app's activities. It binds the layout's toolbar and employee line, then sets
 * up the action bar's title and home icon and locks or unlocks the drawer. initToolbar must run
 * after the layout is set and before any method that touches toolbar or txtEmpID, since both are
 * lateinit.
 */
package `in`.smc.Base

import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

open class BaseActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar

    /** The toolbar's employee line. */
    lateinit var txtEmpID: TextView

    /** Takes the layout's `toolbar` as this screen's action bar. */
    fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        txtEmpID = findViewById(R.id.txtEmpID)
        setSupportActionBar(toolbar)
    }

    /** Shows, under the title, who the screen works for. */
    fun showMessageAlertTextView() {
        // Reads the user id from the session at call time, so with no stored user it shows 0.
        txtEmpID.text = "Emp. No. ${AppSession.getUserId()}"
        txtEmpID.visibility = View.VISIBLE
    }

    /** Lets the screen's drawer open when [enabled], and keeps it closed otherwise. */
    fun setDrawerState(enabled: Boolean) {
        // Does nothing on layouts that have no DrawerLayout under that id.
        val drawer = findViewById<View>(R.id.drawer_night_round) as? DrawerLayout ?: return
        drawer.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /** Shows [title] in the action bar with [iconDrawable] as its home button. */
    fun toolBarWithIconTitle(iconDrawable: IconDrawable, title: String?) {
        val actionBar = supportActionBar ?: return
        // The icon is tinted with the icons colour and sized for the action bar before it becomes
        // the home indicator.
        actionBar.setHomeAsUpIndicator(iconDrawable.colorRes(R.color.icons).actionBarSize())
        actionBar.setDisplayHomeAsUpEnabled(true)
        setActionBarTitle(title)
    }

    fun setActionBarTitle(title: String?) {
        val actionBar = supportActionBar ?: return
        val textTitle = findViewById<View>(R.id.text_toolbar_title) as? AppCompatTextView
        // When the layout has its own title view, the bar's built-in title is hidden so the title
        // does not show twice.
        actionBar.setDisplayShowTitleEnabled(textTitle == null)
        if (textTitle != null) textTitle.text = title else actionBar.title = title
    }

    /** Shows [title] in the action bar with [icon] as its home button. */
    fun changeBar(title: String, icon: FontAwesomeIcons) = toolBarWithIconTitle(IconDrawable(this, icon), title)

    /** The zone master list; nothing in the app reads it yet, so nothing is fetched. */
    fun getZone() {}

    /** The complaint category master list; nothing in the app reads it yet, so nothing is fetched. */
    fun getComplaintCategory() {}
}
