/*
 * Shows the app name with its version and the device's manufacturer, model and Android release in
 * one text view. It extends the platform android.app.Fragment, not BaseFragment.
 */
package `in`.smc.EmployeeConnect.Module.Home.Fragment

import android.app.Fragment
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import `in`.smc.EmployeeConnect.R

/** Shows this device and the app's version. */
class AboutDeviceFragment : Fragment() {
    @Deprecated("Deprecated in Java")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_about_device, container, false)
        // The Build values are read each time the view is created, one per line.
        view.findViewById<TextView>(R.id.text_about_device).text =
            "Application: ${getString(R.string.app_name)} v 3.0.7\n" +
                "Manufacturer: ${Build.MANUFACTURER}\nModel: ${Build.MODEL}\nAndroid: ${Build.VERSION.RELEASE}"
        return view
    }
}
