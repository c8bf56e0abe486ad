package `in`.smc.EmployeeConnect.Module.FieldInspections.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.FieldInspections.ResFieldCategory
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter

/** The categories of field inspections, as FieldInspectionActivity fetches them. */
class FieldInspRootFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var categories: List<ResFieldCategory.FieldCategory> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sub_services, container, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(requireActivity())
        }
        showCategories(categories)
        return view
    }

    fun showCategories(categories: List<ResFieldCategory.FieldCategory>) {
        this.categories = categories
        recyclerView?.adapter = TextRowAdapter(categories.map { it.categoryName ?: "" })
    }
}
