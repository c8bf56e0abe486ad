/*
 * Swaps visibility between the list and a separate empty view. checkIfEmpty shows the empty view
 * and hides the list when the adapter is null or has no items, and the reverse otherwise.
 * setAdapter moves one observer from the old adapter to the new, so inserts, removals and full
 * changes rerun the check. Both setEmptyView forms fill in their text and check at once.
 */
package `in`.smc.Util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.EmployeeConnect.R

/** A RecyclerView that shows an empty view, with a message and an icon, while it has no rows. */
class RecyclerViewEmptySupport @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var emptyView: View? = null

    /**
     * Item changes and moves are not observed, as they leave the count as it was.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    /** [icon] names a Font Awesome icon, as `fa_group`. */
    fun setEmptyView(emptyView: View, message: String, icon: String) {
        this.emptyView = emptyView
        emptyView.findViewById<TextView>(R.id.text_empty_message)?.text = message
        // Wraps the name in braces, the form the icon text views turn into a glyph; a layout
        // without text_empty_icon is skipped.
        emptyView.findViewById<TextView>(R.id.text_empty_icon)?.text = "{$icon}"
        checkIfEmpty()
    }

    /** [emptyView] is a text view that shows [message]. */
    fun setEmptyView(emptyView: TextView, message: String) {
        this.emptyView = emptyView
        emptyView.text = message
        checkIfEmpty()
    }

    fun checkIfEmpty() {
        // A missing adapter counts as zero items.
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregistering first stops a replaced adapter from still toggling this view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }
}
