/*
 * Orders warnings by descending level priority, so ERROR sorts first.
 */
package com.sysabex.yaaniemail.warnings

import domain.Warning

class PriorityComparator : Comparator<Warning> {
    override fun compare(o1: Warning, o2: Warning): Int =
        o2.level.priority.compareTo(o1.level.priority)
}
