/*
 * When submit is tapped, saves a free-text activity into today's night-round survey, then closes
 * the screen through recordInSurvey. The same text is stored twice, as the activity's name and as
 * its single detail, together with the host screen's reference key and the time of the tap.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryOther
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryOtherDetails
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjOtherDetail
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryActivity
import `in`.smc.EmployeeConnect.R
import java.util.Date

/** Records an activity outside the categories, as its description, in today's survey. */
class OthersFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_night_round_entry, container, false)
        val screen = requireActivity() as CategoryActivity
        // The entry layout is the same one the category and street-light screens use. Only the
        // hint differs here.
        view.findViewById<EditText>(R.id.edit_reason).hint = "What was done"
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            // Empty text is saved as it is, giving an empty name and an empty detail.
            val detail = view.findViewById<EditText>(R.id.edit_reason).text.toString()
            recordInSurvey(screen) { survey ->
                survey.OtherActivites.add(ObjCategoryOther().apply {
                    ActivityName = detail
                    RefKey = screen.refkey
                    values.add(ObjCategoryOtherDetails().apply {
                        CreatedDate = Date()
                        otherDetails.add(ObjOtherDetail().apply { Detail = detail })
                    })
                })
            }
        }
        return view
    }
}
