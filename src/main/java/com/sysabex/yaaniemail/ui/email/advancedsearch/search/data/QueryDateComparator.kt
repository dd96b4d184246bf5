/*
 * Orders history entries newest first by swapping the arguments passed to compareValues.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.data

class QueryDateComparator : Comparator<QueryHistoryEntity> {
    override fun compare(o1: QueryHistoryEntity, o2: QueryHistoryEntity): Int {
        return compareValues(o2.date, o1.date)
    }
}
