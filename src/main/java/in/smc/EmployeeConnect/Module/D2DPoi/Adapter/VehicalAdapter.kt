/*
 * Displays vehicles as spinner rows, showing each registration number. Both the selected view and
 * the dropdown rows come from one builder that inflates or reuses a row and reads its cached
 * TextView from the tag. A row is tinted green when its POI work is done and white otherwise.
 */
package `in`.smc.EmployeeConnect.Module.D2DPoi.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import `in`.smc.EmployeeConnect.DTO.Res.D2DPoi.VehicalDTO
import `in`.smc.EmployeeConnect.R

class VehicalAdapter(private val mContext:Context,textViewResourceId:Int,vehicles:List<VehicalDTO>):ArrayAdapter<VehicalDTO>(mContext,textViewResourceId,vehicles) {
    private val inflater:LayoutInflater
    private val vehicles:List<VehicalDTO>
    /**
     * The dropdown rows and the selected view share getCustomView, so both render the same way.
     */
    override fun getDropDownView(position:Int,convertView:View?,parent:ViewGroup):View {
        return getCustomView(position,convertView,parent)
    }

    @SuppressLint("ResourceAsColor")
    override fun getView(position:Int,convertView:View?,parent:ViewGroup):View {
        return getCustomView(position,convertView,parent)
    }

    @SuppressLint("ResourceAsColor")
    private fun getCustomView(position:Int,convertView:View?,parent:ViewGroup):View {
        val holder:ViewHolder
        val view:View
        // On first use the row is inflated and its holder kept in the tag; later calls reuse that
        // holder instead of looking up the view again.
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.layout_route_spinner,parent,false)
            holder.txtValue = view.findViewById(R.id.textview_spinner)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Reads from vehicles, the same list given to the superclass, so position must be a valid
        // index into it.
        val dto = vehicles[position]
        holder.txtValue!!.text = dto.regNo
        // Setting white explicitly clears the green left over from a recycled row.
        if(dto.isPOIDone){
            holder.txtValue!!.setBackgroundColor(ContextCompat.getColor(mContext,R.color.green_100))
        }else{
            holder.txtValue!!.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
        }
        return view
    }

    inner class ViewHolder {
        var txtValue:TextView?=null
    }

    /**
     * The two fields have no initializers, so this block is what sets them before any view method
     * runs.
     */
    init {
        this.vehicles = vehicles
        inflater = LayoutInflater.from(mContext)
    }
}
