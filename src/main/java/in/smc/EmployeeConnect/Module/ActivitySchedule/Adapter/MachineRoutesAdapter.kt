/*
 * Shows machine routes as checkboxes and lets the user change each route's scheduled flag in
 * place. The adapter keeps its own mutable copy of the routes. animateTo reshapes that copy toward
 * a new list through removeItem, addItem and moveItem, and each of these notifies RecyclerView so
 * the rows animate instead of the whole list being rebound.
 */
package `in`.smc.EmployeeConnect.Module.ActivitySchedule.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import `in`.smc.Base.AppSession
import `in`.smc.EmployeeConnect.DTO.Res.ActivitySchedule.MachineRouteRes
import `in`.smc.EmployeeConnect.R

class MachineRoutesAdapter(context: Context, models: List<MachineRouteRes.RouteDTO>) : RecyclerView.Adapter<MachineRoutesAdapter.CategoryViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This holds a copy of the constructor list, so edits here leave the caller's list unchanged.
     * It is set in init, so the !! uses below always find a list.
     */
    var mModels: MutableList<MachineRouteRes.RouteDTO>? = null
        private set

    init {
        this.mModels = ArrayList(models)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = mInflater.inflate(R.layout.list_machine_route, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val model = mModels!![position]
        holder.bind(model)
    }

    override fun getItemCount(): Int {
        return mModels!!.size
    }

    /**
     * The passes must run in this order. Removals leave only the items found in the new list,
     * additions insert the missing ones at their target indices, and moves fix the rest. For
     * example, [A,B,C] to [C,A,D] removes B to give [A,C], adds D at 2 to give [A,C,D], then moves
     * A from 0 to 1 to give [C,A,D]. Items are matched by RouteDTO equality.
     */
    fun animateTo(models: List<MachineRouteRes.RouteDTO>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<MachineRouteRes.RouteDTO>) {
        // The loop walks from the end so that removing index i does not shift the indices still
        // waiting to be checked.
        for (i in mModels!!.size - 1 downTo 0) {
            val model = mModels!![i]


            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<MachineRouteRes.RouteDTO>) {
        var i = 0
        val count = newModels.size
        // When index i is reached, every earlier item of the new list is already present, so
        // inserting at i stays within bounds.
        while (i < count) {
            val model = newModels[i]


            if (!mModels!!.contains(model)) {
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<MachineRouteRes.RouteDTO>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]


            val fromPosition = mModels!!.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun removeItem(position: Int): MachineRouteRes.RouteDTO {
        val model = mModels!!.removeAt(position)


        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: MachineRouteRes.RouteDTO) {
        mModels!!.add(position, model)


        notifyItemInserted(position)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = mModels!!.removeAt(fromPosition)
        mModels!!.add(toPosition, model)


        notifyItemMoved(fromPosition, toPosition)
    }


    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkRoute: CheckBox

        init {
            checkRoute = itemView.findViewById(R.id.checkRoute)
            checkRoute.setTypeface(AppSession.getShrutiFont())
        }

        fun bind(model: MachineRouteRes.RouteDTO) {

            checkRoute.setText(model.routeName)
            // The box shows as checked only when isScheduled equals 1, and any other value shows
            // it unchecked.
            checkRoute.isChecked = model.isScheduled == 1


            // The listener writes the checkbox state back into the bound model, so the adapter's
            // data keeps the user's choice. Because it is set again on each bind, a recycled row
            // updates only the route it currently shows.
            checkRoute.setOnClickListener(View.OnClickListener {
                if (checkRoute.isChecked) {
                    model.setScheduled(1)
                } else {
                    model.setScheduled(0)
                }
            })


        }

    }

}
