/*
 * Shows WarningItem rows through ListAdapter, which diffs each submitted list with Diff before
 * updating. Each row is a plain TextView inflated from item_warning. The text color is set on
 * every bind: red for ERROR, and otherwise the colors the view had when it was created.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.warnings.WarningItem
import com.sysabex.yaaniemail.warnings.api.WarningLevel

/** The rows of the warnings screen; an error is shown in red; a tap on a row reports its item. */
class WarningsAdapter(
    private val onItemClick: (WarningItem) -> Unit,
) : ListAdapter<WarningItem, WarningsAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_warning, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.text
        // Both branches set a color, so a recycled row that last showed an error does not stay
        // red.
        if (item.level == WarningLevel.ERROR) {
            holder.text.setTextColor(ContextCompat.getColor(holder.text.context, R.color.red))
        } else {
            holder.text.setTextColor(holder.defaultColors)
        }
        holder.text.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text) {
        /**
         * Read at creation, before any bind changes the color, so it keeps the layout's own
         * ColorStateList for restoring.
         */
        val defaultColors = text.textColors
    }

    private object Diff : DiffUtil.ItemCallback<WarningItem>() {
        /**
         * Items with equal type are taken as the same row, and that row is re-bound when equals
         * reports a difference.
         */
        override fun areItemsTheSame(oldItem: WarningItem, newItem: WarningItem) = oldItem.type == newItem.type
        override fun areContentsTheSame(oldItem: WarningItem, newItem: WarningItem) = oldItem == newItem
    }
}
