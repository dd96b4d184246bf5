/*
 * Orders EntityFolder values by name, delegating the actual comparison to
 * ComparisonUtils.compareNames.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import comparison.ComparisonUtils
import com.sysabex.yaaniemail.data.entities.EntityFolder

class FolderNameComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T,
    ): Int {
        // T is unchecked, so sorting anything other than EntityFolder elements throws
        // ClassCastException here.
        val folder1 = o1 as EntityFolder
        val folder2 = o2 as EntityFolder
        return ComparisonUtils.compareNames(
            folder1.name,
            folder2.name,
        )
    }
}
