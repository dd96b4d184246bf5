/*
 * Lists recent location strings, each row with a remove icon that passes that row's text to
 * onRemove. The row is not dropped here; the shown list changes only through submitItems.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.sysabex.yaaniemail.calendar.databinding.ItemSuggestionWithRemoveBinding

/** The composer's recent locations under the location field; each row's remove icon drops it from the history. */
class LocationSuggestionsAdapter(
    context: Context,
    items: ArrayList<String>,
    private val onRemove: (String) -> Unit,
) : ArrayAdapter<String>(context, 0, items) {

    fun submitItems(items: List<String>) {
        clear()
        addAll(items)
        // Re-running the filter with an empty constraint copies the new items into the list the
        // adapter shows. After an earlier filtering, that list would otherwise still hold the old
        // matches.
        filter.filter("")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { ItemSuggestionWithRemoveBinding.bind(it) }
            ?: ItemSuggestionWithRemoveBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = getItem(position).orEmpty()
        binding.suggestionText.text = item
        // The text is captured when the row binds, so a tap removes the string this row showed,
        // not whatever now sits at its position.
        binding.removeIcon.setOnClickListener { onRemove(item) }
        return binding.root
    }
}
