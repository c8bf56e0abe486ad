/*
 * Walks the project-monitoring screens as employee 1001: departments, a department's projects, a
 * project's details, its photo gallery, a single photo and a new site visit. One RecyclerView
 * shows each level in turn. Every wait therefore checks both the row count and whether rows carry
 * tvWorkNo, which tells projects apart from departments and gallery photos. A second test opens a
 * photo for a visit without an image and expects the server's message.
 */
package `in`.smc.EmployeeConnect.Module.PMS

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.PMS.Activity.ImageActivity
import `in`.smc.EmployeeConnect.Module.PMS.Activity.PMSActivity
import `in`.smc.EmployeeConnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PmsTest : AppTestSupport() {

    private fun PMSActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun aDepartmentsProjectsOpenTheirDetailsGalleryAndSiteVisit() {
        signIn()
        val pms = Robolectric.buildActivity(PMSActivity::class.java).setup().get()
        waitUntil { pms.list()?.adapter?.itemCount == 2 }
        pms.list().rows()[0].performClick()
        waitUntil { pms.list()?.adapter?.itemCount == 2 && pms.list().rows()[0].findViewById<TextView>(R.id.tvWorkNo) != null }
        var project = pms.list().rows()[0]
        // Projects are numbered from 1 in front of their work number, and the estimated date reads
        // day-month-year.
        assertEquals("1. Work No. : RD-101", project.text(R.id.tvWorkNo))
        assertEquals("31-12-2026", project.text(R.id.tvEst))

        project.findViewById<Button>(R.id.btnView).performClick()
        assertEquals("Work 5001, outcome 7", latestDialog().message())

        project.findViewById<Button>(R.id.btnGallery).performClick()
        // The gallery holds one row with no tvWorkNo, so this wait ends only after the list has
        // switched away from the projects.
        waitUntil { pms.list()?.adapter?.itemCount == 1 && pms.list().rows()[0].findViewById<TextView>(R.id.tvWorkNo) == null }
        assertEquals("Base layer laid (Kunal Mehta, 10-06-2026)", pms.list().rows()[0].text(R.id.lbl_title))
        pms.list().rows()[0].performClick()
        // The photo screen is built from the intent the gallery row started. Its remark puts the
        // caption on one line and the author and date on the next.
        val photo = Robolectric.buildActivity(ImageActivity::class.java, awaitStarted(pms)).setup().get()
        waitUntil { photo.findViewById<ImageView>(R.id.ivImage).drawable is BitmapDrawable }
        assertEquals("Base layer laid\nBy Kunal Mehta on 10-06-2026", photo.findViewById<TextView>(R.id.tvRemark).text.toString())

        // Back on the PMS activity returns from the gallery to the project list, whose rows carry
        // btnAddSite.
        pms.onBackPressed()
        waitUntil { pms.list()?.rows()?.firstOrNull()?.findViewById<Button>(R.id.btnAddSite) != null }
        project = pms.list().rows()[0]
        project.findViewById<Button>(R.id.btnAddSite).performClick()
        waitUntil { pms.findViewById<EditText>(R.id.edit_reason) != null }
        pms.findViewById<EditText>(R.id.edit_reason).setText("Second layer")
        pms.findViewById<Button>(R.id.button_submit).performClick()
        waitUntil { snackbarText(pms) != null }
        assertEquals("Site visit of work 5001 added", snackbarText(pms))
        // Besides the snackbar, the server must also have stored a site visit with the typed
        // caption.
        assertTrue(server.data["siteVisits"].any { it["caption"].asText() == "Second layer" })
    }

    @Test
    fun aSiteVisitWithoutAPhotoShowsTheServersWord() {
        signIn()
        val photo = Robolectric.buildActivity(ImageActivity::class.java, Intent().putExtra("SITEVISITID", "99")
            .putExtra("WORKID", "5001")).setup().get()
        waitUntil { snackbarText(photo) != null }
        assertEquals("No photo for site visit 99", snackbarText(photo))
    }
}
