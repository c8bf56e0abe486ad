package `in`.smc.Base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

open class BaseActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar

    /** Takes the layout's `toolbar` as this screen's action bar. */
    fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
    }

    /** Shows [title] in the action bar with [iconDrawable] as its home button. */
    fun toolBarWithIconTitle(iconDrawable: IconDrawable, title: String?) {
        val actionBar = supportActionBar ?: return
        actionBar.setHomeAsUpIndicator(iconDrawable.colorRes(R.color.icons).actionBarSize())
        actionBar.setDisplayHomeAsUpEnabled(true)
        setActionBarTitle(title)
    }

    fun setActionBarTitle(title: String?) {
        val actionBar = supportActionBar ?: return
        val textTitle = findViewById<View>(R.id.text_toolbar_title) as? AppCompatTextView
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
