/*
 * When submit is tapped, saves a street-light entry holding one pole into today's night-round
 * survey, then closes the screen through recordInSurvey. The typed text becomes the pole number,
 * the status is always Not working, and the entry carries the host screen's reference key.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjPole
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjStreetLight
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryActivity
import `in`.smc.EmployeeConnect.R
import java.util.Date

/** Records a street-light pole that is not working, by its number, in today's survey. */
class StreetLightFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_night_round_entry, container, false)
        val screen = requireActivity() as CategoryActivity
        view.findViewById<EditText>(R.id.edit_reason).hint = "Pole number"
        view.findViewById<Button>(R.id.button_submit).setOnClickListener {
            val pole = view.findViewById<EditText>(R.id.edit_reason).text.toString()
            recordInSurvey(screen) { survey ->
                survey.StreetLights.add(ObjStreetLight().apply {
                    RefKey = screen.refkey
                    poles.add(ObjPole().apply {
                        PoleNo = pole
                        Status = "Not working"
                        CreatedDate = Date()
                    })
                })
            }
        }
        return view
    }
}
