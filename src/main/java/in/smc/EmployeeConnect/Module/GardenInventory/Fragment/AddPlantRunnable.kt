/*
 * Inflates the plant_data row layout, fills it from one PlantDetailsDTO and a row number, and
 * appends it to the fragment's plantsDataView. The row's delete control calls back into the
 * fragment's removePlantDialog.
 */
package `in`.smc.EmployeeConnect.Module.GardenInventory.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import `in`.smc.EmployeeConnect.DTO.Req.TreePlantation.PlantDetailsDTO
import `in`.smc.EmployeeConnect.R

/**
 * Adds one plant row to plantsDataView; when record is true it also adds pDTO to
 * listTPlantationDetail.
 */
internal class AddPlantRunnable(private val fragment: TreePlantationFragment,
                                private val pDTO: PlantDetailsDTO, private val rowNumber: Int, private val record: Boolean) : Runnable {

    override fun run() {
        // activity!! throws if the fragment is not attached. The row is added to a live view, so
        // run() must execute on the UI thread.
        val li = fragment.activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = li.inflate(R.layout.plant_data, null)
        if (view != null) {
            val icCounts = view.findViewById<TextView>(R.id.icCounts)
            val plantName = view.findViewById<TextView>(R.id.tvPlantName)
            val noOfPlants = view.findViewById<TextView>(R.id.tvNoOfPlants)
            val ivDeletePlant = view.findViewById<LinearLayout>(R.id.ivDeletePlant)
            // The row number is parsed from icCounts when the delete control is clicked, not
            // captured now. For example, rowNumber 3 is shown as "3", and a click then passes 3
            // along with this pDTO.
            ivDeletePlant.setOnClickListener { fragment.removePlantDialog(pDTO, Integer.parseInt(icCounts.text.toString())) }
            plantName.text = pDTO.plantName
            noOfPlants.text = pDTO.noofPlant.toString()
            icCounts.text = "" + rowNumber
            fragment.plantsDataView.addView(view)
            // With record false the row is only drawn and the list is left unchanged. Passing true
            // for a pDTO that is already in the list adds it a second time.
            if (record) {
                fragment.listTPlantationDetail.add(pDTO)
            }
        }
    }
}
