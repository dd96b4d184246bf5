/*
 * Holds one calendar row view and caches its LinearLayout container.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.view.View
import android.widget.LinearLayout
import com.sysabex.yaaniemail.ViewIds
import viewholder.BaseViewHolder

class CalendarViewHolder(view: View) : BaseViewHolder(view) {
    val container: LinearLayout

    init {
        // Throws if the view lacks that id.
        container = view.findViewById(ViewIds.containerLayout)!!
    }

}
