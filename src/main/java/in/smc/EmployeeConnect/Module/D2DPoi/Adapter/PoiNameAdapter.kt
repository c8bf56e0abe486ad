/*
 * Displays a list of POIs as spinner rows, both in the closed selection and in the dropdown,
 * through one shared row builder. Each row is inflated once and then reused, with its TextView
 * cached in a ViewHolder kept in the view's tag. The row shows the POI name, with a green
 * background when the POI is saved and a white one otherwise.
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
import `in`.smc.EmployeeConnect.DTO.Res.D2DPoi.PoiRes
import `in`.smc.EmployeeConnect.R

class PoiNameAdapter(private val mContext:Context,textViewResourceId:Int,private val arrPois:List<PoiRes.PoiDTO>):ArrayAdapter<PoiRes.PoiDTO>(mContext,textViewResourceId,arrPois) {
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * The dropdown rows and the selected view both go through getCustomView, so they look the
     * same.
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
        // A new row inflates layout_route_spinner and stores its holder as the tag; a recycled row
        // reads the holder back, so the cast only works on views made here.
        if (convertView == null) {

            holder = ViewHolder()
            view = inflater.inflate(R.layout.layout_route_spinner,parent,false)
            holder.txtValue = view.findViewById(R.id.textview_spinner)
            view.tag = holder
        } else {

            holder = convertView.tag as ViewHolder
            view = convertView
        }

        // Position indexes arrPois, the same list handed to ArrayAdapter, so it must be below that
        // list's size.
        val dto = arrPois[position]

        holder.txtValue!!.text = dto.poiName
        // Both branches set a colour, because a recycled view would otherwise keep the previous
        // row's background.
        if(dto.isPOISaved){
            holder.txtValue!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_100))
        }else{
            holder.txtValue!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }


        return view
    }

    inner class ViewHolder {
        var txtValue:TextView? = null

    }

}
