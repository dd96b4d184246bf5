/*
 * Timber tree base that logs only when two checks agree: a PriorityLogger built from the
 * constructor priority, and the supplied Logger filter. Subclasses can also ask the filter about a
 * complete message.
 */
package logging

import app.logging.Logger
import app.logging.PriorityLogger
import timber.log.Timber

internal abstract class FilteredTree(
    priority: Int,
    private var filter: Logger
) : Timber.Tree() {

    private val priorityFilter = PriorityLogger(priority)

    /**
     * The tagless check forwards an empty tag to the two-argument version.
     */
    override fun isLoggable(priority: Int): Boolean = isLoggable("", priority)

    public override fun isLoggable(tag: String?, priority: Int): Boolean =
        priorityFilter.isPriorityEnabled(priority, tag)
                && filter.isPriorityEnabled(priority, tag)

    protected fun isLoggable(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) = filter.isLoggable(priority, tag, message, t)

}
