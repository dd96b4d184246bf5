package listhelpers

import androidx.recyclerview.widget.RecyclerView

/** Keeps the positions selected in an adapter; clear() drops them and redraws the rows. */
class SelectionDelegate(private val adapter: RecyclerView.Adapter<*>) {
    private val selected = mutableSetOf<Int>()

    fun clear() {
        selected.clear()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
}
