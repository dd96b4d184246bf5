// Stand-in for the missing core of the bundled com.obsalio SDK: the kind of view action of ViewActionEvent,
// sent as its number.
package com.obsalio.events.tracking

enum class ViewActionType(val value: Int) {
    CLICK(1)
}
