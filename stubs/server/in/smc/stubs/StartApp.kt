// Starts the app under Robolectric, as the README's start command: the server stand-in, then
// ActivityLogin, signing in when -Dstart.employee and -Dstart.password are given; prints the visible
// texts of the screen it reaches and writes a picture of it to target/screen.png.
package `in`.smc.stubs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        println("Server stand-in at ${StandInServer().start()}")
        var screen: Activity = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        val employee = System.getProperty("start.employee")
        if (employee != null && screen is ActivityLogin) {
            screen.findViewById<EditText>(R.id.et_empid).setText(employee)
            screen.findViewById<EditText>(R.id.et_password).setText(System.getProperty("start.password", ""))
            screen.findViewById<Button>(R.id.button_login).performClick()
            val end = System.currentTimeMillis() + 10_000
            while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        shadowOf(screen).nextStartedActivity?.let { screen = Robolectric.buildActivity(Class.forName(it.component!!.className)
            .asSubclass(Activity::class.java), it).setup().get() }
        shadowOf(Looper.getMainLooper()).idle()

        println("Screen: ${screen.javaClass.simpleName}")
        visibleTexts(screen.window.decorView).forEach { println("  $it") }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/screen.png")
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?: view.hint?.toString()?.let { "[$it]" })
        else -> emptyList()
    }
}
