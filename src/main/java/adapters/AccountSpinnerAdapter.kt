/*
 * Supplies the composer's account rows from an array of strings, rebinding a recycled row or
 * inflating a new one. The closed view is never checked. In the drop-down only the row at
 * selectedPosition is checked, so the caller must report each new selection through
 * setSelectedPosition.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.sysabex.yaaniemail.databinding.ItemComposerAccountSelectionSpinnerBinding

/**
 * Accounts the composer can send from, one row per account id; the selected row is shown checked
 * in the drop-down.
 */
class AccountSpinnerAdapter(
    context: Context,
    private val accounts: Array<String>,
) : ArrayAdapter<String>(context, 0, accounts) {

    /**
     * Starts at 0, so the first account shows as checked until setSelectedPosition is called. A
     * position outside the array simply matches no row.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent, checked = false)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent, checked = position == selectedPosition)

    /**
     * A recycled convertView is rebound instead of reinflated, so it has to come from this same
     * row layout.
     */
    private fun bindRow(position: Int, convertView: View?, parent: ViewGroup, checked: Boolean): View {
        val binding = convertView?.let { ItemComposerAccountSelectionSpinnerBinding.bind(it) }
            ?: ItemComposerAccountSelectionSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.text.text = accounts[position]
        binding.text.isChecked = checked
        return binding.root
    }
}
