/*
 * Extends FilteredTree so that subclasses can pass priority, tag and message through a Formatter.
 */
package logging

import app.formatting.Formatter
import app.logging.Logger

internal abstract class FormattingTree(
    priority: Int,
    filter: Logger,
    private var formatter: Formatter
) : FilteredTree(priority, filter) {

    protected fun format(priority: Int, tag: String?, message: String) =
        formatter.format(priority, tag, message)

}
