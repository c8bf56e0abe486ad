/*
 * Covers vaccine certificate verification for employee 2001. verification() opens the service
 * screen with ID 11. open() taps a sub-service and polls for its rows, and members() builds the
 * member list a shop tap starts. The scanner is driven through its JavaScript interface. scan()
 * checks the base URL it loads, reports the certificate page as finished, fetches that page's HTML
 * with OkHttp and passes it to showHTML. The activity then finishes with the parsed data, or stays
 * open when the certificate does not qualify.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.AppTestSupport
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Activity.ScanVaccineCertificateActivity
import `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Activity.VaccineCertificateVerificationActivity
import `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Activity.VaccinatedMembersByGhumastaActivity
import `in`.smc.EmployeeConnect.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VaccineVerificationTest : AppTestSupport() {

    private fun verification(): VaccineCertificateVerificationActivity {
        signIn("2001", "field2001")
        return Robolectric.buildActivity(VaccineCertificateVerificationActivity::class.java,
            Intent().putExtra("ServiceID", 11).putExtra("ServiceName", "Vaccine Certificate Verification")).setup().get()
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Taps sub-service [position] and waits for its screen to list [rows] rows. */
    private fun VaccineCertificateVerificationActivity.open(position: Int, rows: Int): RecyclerView {
        list().rows()[position].performClick()
        waitUntil { list()?.adapter?.itemCount == rows }
        return list()
    }

    private fun RecyclerView.titles() = rows().map { it.text(R.id.lbl_title) }

    private fun members(screen: VaccineCertificateVerificationActivity): VaccinatedMembersByGhumastaActivity {
        val members = Robolectric.buildActivity(VaccinatedMembersByGhumastaActivity::class.java, awaitStarted(screen)).setup().get()
        // Only the adapter's presence is awaited, so callers read whatever rows the member list
        // has once it is set.
        waitUntil { members.list()?.adapter != null }
        return members
    }

    @Test
    fun shopsAreListedAndSearchedAndEachListsItsVaccinatedMembers() {
        val screen = verification()
        val shops = screen.open(0, 2)
        assertEquals(listOf("GM-2301 - Patel Kirana, Adajan", "GM-2302 - Shah Textiles, Ring Road"), shops.titles())
        shops.rows()[0].performClick()
        val patel = members(screen)
        assertEquals(listOf("Ramesh Patel (45), Fully Vaccinated", "Sita Patel (42), Partially Vaccinated"), patel.list().titles())
        // Tapping Sita Patel starts the certificate scan. Returning Ramesh Patel's certificate
        // must raise a name mismatch dialog instead of recording it.
        patel.list().rows()[1].performClick()
        shadowOf(patel).receiveResult(nextStarted(patel)!!, Activity.RESULT_OK,
            Intent().putExtra("certificateData", """{"BeneficiaryName":"Ramesh Patel","Age":"45"}"""))
        assertEquals("The certificate is of Ramesh Patel, not of Sita Patel.", latestDialog().message())

        // Going back and idling returns the screen to its sub-service list, so the second row can
        // be tapped.
        screen.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.list().rows()[1].performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.findViewById<EditText>(R.id.edit_search).setText("shah")
        screen.findViewById<Button>(R.id.button_search).performClick()
        waitUntil { screen.list().adapter?.itemCount == 1 }
        // In the searched list, each shop title also carries its count of vaccinated members over
        // all members.
        assertEquals(listOf("GM-2302 - Shah Textiles, Ring Road (1/1 vaccinated)"), screen.list().titles())
        screen.list().rows()[0].performClick()
        assertEquals(listOf("Imran Shah (38), Fully Vaccinated"), members(screen).list().titles())
    }

    @Test
    fun theAirportReportListsTheTravellersOfTheEmployeesPost() {
        val screen = verification()
        val travellers = screen.open(2, 1)
        assertEquals(listOf("Anil Rao (51), Fully Vaccinated"), travellers.titles())
        // The title is set after the list loads, so it is polled separately rather than read at
        // once.
        waitUntil { screen.findViewById<TextView>(R.id.text_title).text.isNotEmpty() }
        assertEquals("Surat Airport", screen.findViewById<TextView>(R.id.text_title).text.toString())
    }

    /** Shows the certificate page [id] of the stand-in in the scanner, as its WebView would. */
    private fun scan(id: String): ScanVaccineCertificateActivity {
        val scanner = Robolectric.buildActivity(ScanVaccineCertificateActivity::class.java).setup().get()
        val webView = scanner.findViewById<WebView>(R.id.webView)
        val page = ScanVaccineCertificateActivity.VERIFY_VACCINE_CERTIFICATE_URL + "?id=$id"
        // On creation the scanner loads the bare verification URL. The id is added only in the
        // page reported below.
        assertEquals(ScanVaccineCertificateActivity.VERIFY_VACCINE_CERTIFICATE_URL, shadowOf(webView).lastLoadedUrl)
        // Robolectric's WebView renders nothing, so onPageFinished is called by hand with the page
        // the scanner would have reached.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        // The page's HTML is fetched synchronously over HTTP and handed to showHTML, in place of
        // the call the page's script would make.
        val html = OkHttpClient().newCall(Request.Builder().url(page).build()).execute().use { it.body!!.string() }
        ScanVaccineCertificateActivity.MyJavaScriptInterface(scanner).showHTML(html)
        return scanner
    }

    @Test
    fun aVaccinatedCertificateIsReturnedAndAnInvalidOneIsNot() {
        val valid = scan("CERT-1")
        waitUntil { valid.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(valid).resultCode)
        // Both sides are reparsed as JSONObject before comparing, so the check does not depend on
        // how the activity writes its JSON string.
        assertEquals(JSONObject("""{"BeneficiaryName":"Ramesh Patel","Age":"45"}""").toString(),
            JSONObject(shadowOf(valid).resultIntent.getStringExtra("certificateData")!!).toString())

        val invalid = scan("CERT-9")
        // The sleep and the idle give any reply to the CERT-9 page time to arrive. The activity
        // must still be open afterwards.
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(invalid.isFinishing)

        // This HTML has the Fully Vaccinated heading and two table rows. Only the Age row has a
        // value-col cell, and the result holds just Age, so the Dose row without a value is left
        // out.
        ScanVaccineCertificateActivity.MyJavaScriptInterface(invalid).showHTML("<html><h2>Fully Vaccinated</h2><table>" +
            "<tr><td class=\"pr-3\">Age</td><td class=\"value-col\">45</td></tr><tr><td class=\"pr-3\">Dose</td></tr></table></html>")
        waitUntil { invalid.isFinishing }
        assertEquals("""{"Age":"45"}""", shadowOf(invalid).resultIntent.getStringExtra("certificateData"))
    }
}
