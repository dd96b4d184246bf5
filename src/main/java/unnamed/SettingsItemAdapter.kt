/*
 * Binds a list given at construction into RecyclerView rows inflated from the item_setting
 * binding. The adapter keeps that list and has no way to replace it. Every row shows only a title
 * and an arrow and reports taps through the callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemSettingBinding
import settingsitem.SettingsItem

/** Lists settings menu entries by title; a tap on a row reports its item. */
class SettingsItemAdapter(
    private val items: List<SettingsItem>,
    private val onItemClick: (SettingsItem) -> Unit,
) : RecyclerView.Adapter<SettingsItemAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The same views are hidden and shown on every bind, so a recycled holder always ends up in
     * the arrow-only form.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.title.setText(item.titleRes)
        holder.binding.subtitle.visibility = View.GONE
        holder.binding.switchContainer.visibility = View.GONE
        holder.binding.arrowIcon.visibility = View.VISIBLE
        // The click listener captures this bind's item and replaces the one from the holder's
        // previous position.
        holder.binding.root.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(val binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root)
}
