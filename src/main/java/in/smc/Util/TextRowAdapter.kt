/*
 * Binds each string of rows into the title of a layout_spinner row, using an anonymous ViewHolder
 * that caches no views. Row count and text come straight from the list.
 */
package `in`.smc.Util

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.R

/** Rows of plain text; a tap on one goes to [onClick] with its position. */
class TextRowAdapter(private val rows: List<String>, private val onClick: ((Int) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_spinner, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.lbl_title).text = rows[position]
        // Without onClick a tap does nothing; the position given is the one bound here.
        holder.itemView.setOnClickListener { onClick?.invoke(position) }
    }

    override fun getItemCount() = rows.size
}
