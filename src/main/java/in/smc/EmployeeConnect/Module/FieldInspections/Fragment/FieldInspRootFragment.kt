/*
 * Lists the field-inspection category names in a recycler view built by the inherited listView.
 * Categories can arrive through showCategories before or after the view exists, so they are kept
 * in a field and applied again once onCreateView hands over the list.
 */
package `in`.smc.EmployeeConnect.Module.FieldInspections.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.FieldInspections.ResFieldCategory
import `in`.smc.Util.TextRowAdapter

/** The categories of field inspections, as FieldInspectionActivity fetches them. */
class FieldInspRootFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var categories: List<ResFieldCategory.FieldCategory> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) {
            recyclerView = it
            showCategories(categories)
        }

    fun showCategories(categories: List<ResFieldCategory.FieldCategory>) {
        this.categories = categories
        // A null category name shows as an empty row.
        recyclerView?.adapter = TextRowAdapter(categories.map { it.categoryName ?: "" })
    }
}
