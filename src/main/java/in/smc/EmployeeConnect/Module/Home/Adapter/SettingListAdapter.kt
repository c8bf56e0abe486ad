/*
 * Feeds a ListView with section headers and tappable setting rows, kept together in one ordered
 * list. Each entry pairs a title with a header flag, and that flag decides the view type, the
 * layout inflated and whether the row is enabled.
 */
package `in`.smc.EmployeeConnect.Module.Home.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import `in`.smc.EmployeeConnect.R

/** The settings list: section headers, and under each the rows that can be tapped. */
class SettingListAdapter(activity: FragmentActivity) : BaseAdapter() {
    private val inflater = LayoutInflater.from(activity)
    /**
     * The order of the add calls is the display order; true marks a header.
     */
    private val rows = ArrayList<Pair<String, Boolean>>()

    fun addSectionHeaderItem(title: String) {
        rows.add(title to true)
        notifyDataSetChanged()
    }

    fun addItem(title: String) {
        rows.add(title to false)
        notifyDataSetChanged()
    }

    override fun getCount() = rows.size
    override fun getItem(position: Int) = rows[position].first
    override fun getItemId(position: Int) = position.toLong()
    override fun getViewTypeCount() = 2
    /**
     * Headers are type 0 and items type 1, so a recycled convertView passed to getView has the
     * layout of its own type.
     */
    override fun getItemViewType(position: Int) = if (rows[position].second) 0 else 1
    override fun areAllItemsEnabled() = false
    /**
     * Headers cannot be tapped; because areAllItemsEnabled is false, the list asks here for each
     * row.
     */
    override fun isEnabled(position: Int) = !rows[position].second

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val header = rows[position].second
        val view = convertView
            ?: inflater.inflate(if (header) R.layout.layout_setting_header else R.layout.layout_setting_item, parent, false)
        view.findViewById<TextView>(R.id.text_setting_title).text = rows[position].first
        return view
    }
}
