/*
 * When submit is tapped, saves one category activity for the current screen into today's
 * night-round survey, then closes the screen through recordInSurvey. The category id and reference
 * key come from the host CategoryActivity. The name comes from the stored category master, and the
 * position from the application's last known location.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import `in`.smc.Base.BaseApplication
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategory
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryMaster
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjSurveyDetail
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryActivity
import `in`.smc.EmployeeConnect.R
import io.realm.Realm
import java.util.Date

/** Records an activity of the screen's category, with a remark, in today's survey. */
class CategoryCommonFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_night_round_entry, container, false)
        val screen = requireActivity() as CategoryActivity
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            val remark = view.findViewById<EditText>(R.id.edit_reason).text.toString()
            // Read when the button is tapped, so it is the last location recorded. If there is
            // none, the coordinates below are saved as 0.0, 0.0.
            val location = BaseApplication.instance.getmLastLocation()
            // If no master is stored, or no category matches the screen's CID, the name is null
            // and the entry is still saved.
            val name = Realm.getDefaultInstance().where(ObjCategoryMaster::class.java).findFirst()?.data
                ?.firstOrNull { it.CategoryId == screen.CID }?.CategoryName
            recordInSurvey(screen) { survey ->
                survey.Activites.add(ObjCategory().apply {
                    CategoryId = screen.CID
                    CategoryName = name
                    RefKey = screen.refkey
                    values.add(ObjSurveyDetail().apply {
                        Remark = remark
                        Latitude = location?.latitude ?: 0.0
                        Longitude = location?.longitude ?: 0.0
                        CreatedDate = Date()
                    })
                })
            }
        }
        return view
    }
}
