package listcontracts

/** A list adapter whose rows can be selected, each position reporting the view id of its row. */
interface SelectionAware {
    fun getItemViewId(position: Int): Int
}
