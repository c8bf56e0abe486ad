/*
 * Lists dashboard projects in a RecyclerView and sends each row's taps to the owning fragment.
 * bind fills a row. View and row taps go to the fragment through OnRecyclerClick, while the
 * gallery and add-site buttons push new fragments with back state. animateTo changes the adapter's
 * own list in place to match a new one by removing, inserting and then moving items, with a notify
 * call for each step so RecyclerView can animate it.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.EmployeeConnect.DTO.Res.pms.ResDashboardProjectDTO.ResDashboardProject
import `in`.smc.EmployeeConnect.Interface.OnRecyclerClick
import `in`.smc.EmployeeConnect.Module.PMS.Fragment.AddSiteFragment
import `in`.smc.EmployeeConnect.Module.PMS.Fragment.SiteGalleryFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.CustomTextView
import `in`.smc.Util.IconFont.widget.IconButton
import org.apache.commons.lang3.StringUtils

class DashboardProjectAdapter(context: Context, dashboardProjects: ArrayList<ResDashboardProject>,
                              private val baseFragment: BaseFragment, private val addSiteVisit: String)
    :RecyclerView.Adapter<DashboardProjectAdapter.DashboardProjectViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Filled by addAll from the constructor argument, so later changes to the caller's list do not
     * reach the adapter. After that, only removeItem, addItem and moveItem change it.
     */
    private val dashboardProjects: ArrayList<ResDashboardProject> = arrayListOf()
    private val onRecyclerClick: OnRecyclerClick


    init {
        this.dashboardProjects.addAll(dashboardProjects)
        // The fragment must implement OnRecyclerClick, or this cast throws ClassCastException when
        // the adapter is built.
        onRecyclerClick = baseFragment as OnRecyclerClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardProjectViewHolder {

        val itemView = mInflater.inflate(R.layout.list_projects, parent, false)
        return DashboardProjectViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DashboardProjectViewHolder, position: Int) {
        holder.bind(position, dashboardProjects[position])
    }

    override fun getItemCount(): Int {
        return dashboardProjects.size
    }

    fun validateString(string: String?): String {

        // Gives "N/A" for null or empty input; an ignoreCase comparison with "" matches only the
        // empty string.
        return if (string == null || string.equals("", true))
            "N/A"
        else string
    }

    inner class DashboardProjectViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val tvWorkNo: TextView = itemView.findViewById(R.id.tvWorkNo)
        private val ibFav: IconButton = itemView.findViewById(R.id.ibFav)
        private val tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        private val tvDate: CustomTextView = itemView.findViewById(R.id.tvDate)
        private val tvEst: CustomTextView = itemView.findViewById(R.id.tvEst)
        private val btnView: Button = itemView.findViewById(R.id.btnView)
        private val btnAddSite: Button = itemView.findViewById(R.id.btnAddSite)
        private val btnGallery: Button = itemView.findViewById(R.id.btnGallery)
        private val rlWork: RelativeLayout = itemView.findViewById(R.id.rlWork)

        init {
            // favourite project is hide
            ibFav.visibility = View.GONE
            // Applied once per holder; addSiteVisit is fixed for the adapter, so recycled rows
            // keep the same visibility.
            if (StringUtils.equals(addSiteVisit, "0")){ btnAddSite.visibility = View.GONE }

        }


        @SuppressLint("SetTextI18n")
        fun bind(position: Int, dashboardProject: ResDashboardProject) {

            tvName.text = dashboardProject.nameofWork
            // Rows are numbered from one; position 0 shows "1. Work No. : " followed by the work
            // number.
            tvWorkNo.text = "${(position + 1)}. Work No. : ${dashboardProject.workNo}"
            tvDate.text = dashboardProject.workStartDate
            // Converts the completion date from year-month-day to day-month-year; the !! throws if
            // the parser returns null.
            tvEst.text = AppGlobal.parseStringFromDateString(dashboardProject.expectedCompletionDate, "yyyy-MM-dd", "dd-MM-yyyy")!!

            btnView.setOnClickListener {
                // Requires outComeId, workid and workNo to be non-null; this handler has no catch,
                // so a null throws from the click.
                onRecyclerClick.onWorkViewClick(
                    dashboardProject.outComeId!!,
                    dashboardProject.workid!!,
                    dashboardProject.workNo!!
                )
            }
            rlWork.setOnClickListener {
                onRecyclerClick.onRecycleViewClick(dashboardProject)
            }

            btnGallery.setOnClickListener {

                // Any exception here, including a null field hit by !!, is printed, and the
                // gallery is not opened.
                try {
                    val siteGalleryFragment = SiteGalleryFragment()

                    siteGalleryFragment.sharedInstance(
                        dashboardProject.workid!!,
                        "0",
                        dashboardProject.nameofWork!!
                    )

                    baseFragment.pushFragmentWithBackState(siteGalleryFragment, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            btnAddSite.setOnClickListener {

                try {
                    val addSiteFragment = AddSiteFragment()

                    addSiteFragment.sharedInstance(
                        dashboardProject.workid!!.toInt(),
                        dashboardProject.workNo!!,
                        dashboardProject.nameofWork!!
                    )

                    baseFragment.pushFragmentWithBackState(addSiteFragment, true)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }

    fun animateTo(models: ArrayList<ResDashboardProject>) {
        // The order matters. Removal leaves only items that stay, addition inserts the missing
        // ones at their new index, and the move pass fixes the rest. For current [A, B, C] and new
        // [C, A, D], removal drops B to give [A, C], addition puts D at 2 to give [A, C, D], and
        // the move pass shifts A from 0 to 1 to give [C, A, D].
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: ArrayList<ResDashboardProject>) {
        // Walks backward so each removal does not shift the indices still to be visited.
        for (i in dashboardProjects.indices.reversed()) {
            val model = dashboardProjects[i]
            // contains compares items using ResDashboardProject's equals.
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: ArrayList<ResDashboardProject>) {
        val count = newModels.size
        for (i in 0 until count) {
            val model = newModels[i]
            if (!dashboardProjects.contains(model)) {
                addItem(i, model)
            }
        }
    }

    private fun applyAndAnimateMovedItems(newModels: ArrayList<ResDashboardProject>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            // indexOf gives -1 for a model not in the list, and the check below skips that case.
            val fromPosition: Int = dashboardProjects.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Removing and then inserting at toPosition gives the same result that notifyItemMoved
        // reports.
        val model: ResDashboardProject = dashboardProjects.removeAt(fromPosition)
        dashboardProjects.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun removeItem(position: Int): ResDashboardProject {
        val model: ResDashboardProject = dashboardProjects.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ResDashboardProject) {
        dashboardProjects.add(position, model)
        notifyItemInserted(position)
    }
}
