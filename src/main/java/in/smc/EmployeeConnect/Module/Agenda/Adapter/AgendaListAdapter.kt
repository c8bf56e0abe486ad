/*
 * Binds a fixed list of agenda entries to rows of layout_agenda. A new row is inflated without
 * being attached to its parent, and the entry at each position is handed to the holder, which
 * writes it into the row. The row count is the list's size, and the list is never changed here.
 */
package `in`.smc.EmployeeConnect.Module.Agenda.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.DTO.Res.Agenda.ResAgenda
import `in`.smc.EmployeeConnect.R

/** The agenda items of the employee's meetings. */
class AgendaListAdapter(activity: FragmentActivity, private val agenda: List<ResAgenda.Data>) :
    RecyclerView.Adapter<AgendaListAdapter.AgendaViewHolder>() {
    /**
     * Taken once from the activity and reused for every row.
     */
    private val inflater = LayoutInflater.from(activity)

    inner class AgendaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ResAgenda.Data) {
            itemView.findViewById<TextView>(R.id.txtTiltle).text = item.subject
            // Joins committee name and date-time with a comma; a null value prints as the text
            // "null", since Kotlin string templates render null literally.
            itemView.findViewById<TextView>(R.id.txtDate).text = "${item.committeeName}, ${item.meetingDateTime}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AgendaViewHolder(inflater.inflate(R.layout.layout_agenda, parent, false))

    /**
     * No bounds check is needed, because RecyclerView only asks for positions below getItemCount.
     */
    override fun onBindViewHolder(holder: AgendaViewHolder, position: Int) = holder.bind(agenda[position])

    override fun getItemCount() = agenda.size
}
