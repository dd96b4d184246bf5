/*
 * Shows SubCategory items in a spinner with the platform's simple spinner layouts. Both the closed
 * view and the drop-down rows get their text replaced with the item's categoryKey.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.sysabex.yaaniemail.data.models.SubCategory

/** Spinner entries of the contact-us sub categories, each shown by its key. */
class SubCategoryAdapter(context: Context, items: List<SubCategory>) :
    ArrayAdapter<SubCategory>(context, android.R.layout.simple_spinner_item, items) {

    init {
        // Without this call, the drop-down would reuse simple_spinner_item, the layout given to
        // the constructor for the closed view.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { bindText(it, position) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { bindText(it, position) }

    /**
     * A view that is not a TextView keeps what the superclass bound. A missing item or a null key
     * shows an empty string.
     */
    private fun bindText(view: View, position: Int) {
        (view as? TextView)?.text = getItem(position)?.categoryKey.orEmpty()
    }
}
