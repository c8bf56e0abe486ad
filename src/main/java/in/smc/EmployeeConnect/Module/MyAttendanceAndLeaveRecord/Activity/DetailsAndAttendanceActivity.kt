/*
 * Hosts AttandanceAndLeaveMainFragment in the shared base layout, under a toolbar with a close
 * icon and the attendance title. Tapping that icon closes the screen.
 */
package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment.AttandanceAndLeaveMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

/** The employee's attendance and leave records, opened from the main screen. */
class DetailsAndAttendanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // findViewById can only find the container once the layout is set, so setContentView must
        // run first.
        val fragmentContainer = findViewById<RelativeLayout>(`in`.smc.ec.R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), getString(R.string.attendance_and_leave_records))
        BaseFragment.replaceFragmentInContainer(AttandanceAndLeaveMainFragment(), fragmentContainer.id, supportFragmentManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's icon arrives as android.R.id.home. It finishes the activity rather than
        // navigating up, and every other item goes to the base class.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
