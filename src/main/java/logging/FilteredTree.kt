package logging

import app.logging.Logger
import app.logging.PriorityLogger
import od.a_2

internal open class FilteredTree(
    priority: Int,
    private var filter: Logger
) : a_2.a_3() {

    private val priorityFilter = PriorityLogger(priority)

    /**
     * Passes an empty tag here, not null.
     */
    override fun k(priority: Int): Boolean = l("", priority)

    /**
     * Both checks must pass. The priority check runs first and short-circuits, so filter is not
     * asked when it fails.
     */
    public override fun l(tag: String?, priority: Int): Boolean =
        priorityFilter.isPriorityEnabled(priority, tag)
                && filter.isPriorityEnabled(priority, tag)

    protected fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) = filter.isLoggable(priority, tag, message, t)

}
