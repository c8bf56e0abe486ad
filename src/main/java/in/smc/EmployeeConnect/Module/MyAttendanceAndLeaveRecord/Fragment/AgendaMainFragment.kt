package `in`.smc.EmployeeConnect.Module.MyAttendanceAndLeaveRecord.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.R

/** The agenda service's home: its sub-services. */
class AgendaMainFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_documents_main, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        getSubServiceList(arguments?.getInt("ServiceID", 0) ?: 0, recyclerView)
        return view
    }
}
