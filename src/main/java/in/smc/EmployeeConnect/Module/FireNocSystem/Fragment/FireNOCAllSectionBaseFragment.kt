/*
 * Shows the heading of a fire NOC application's site-visit screen. setDataModel stores the service
 * name and the application in the fragment's arguments, and onCreateView reads them back to build
 * a three-line summary, or only the service name when no application was stored.
 */
package `in`.smc.EmployeeConnect.Module.FireNocSystem.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.FireNocSystem.OnHandApplicationListDTO
import `in`.smc.EmployeeConnect.R

/** The site-visit survey of a fire NOC application: the application it surveys. */
class FireNOCAllSectionBaseFragment : BaseFragment() {
    /** Kept in the arguments, so that the fragment restored after a recreation shows the same application. */
    fun setDataModel(serviceName: String, application: OnHandApplicationListDTO) {
        // A new Bundle replaces any earlier arguments; the keys ServiceName and Application must
        // match the ones onCreateView reads.
        arguments = Bundle().apply { putString("ServiceName", serviceName); putSerializable("Application", application) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_documents_main, container, false)
        val serviceName = arguments?.getString("ServiceName") ?: ""
        // Missing arguments or a missing entry give null here, which selects the heading with the
        // service name only.
        val application = arguments?.getSerializable("Application") as OnHandApplicationListDTO?
        view.findViewById<TextView>(R.id.text_title).text = if (application == null) serviceName else
            "Application ${application.applicationNo} of ${application.applicationDate}\n${application.buildingName}, " +
                "${application.address}\nApplicant: ${application.applicantName}"
        return view
    }
}
