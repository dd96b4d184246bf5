/*
 * A view holder that finds its LinearLayout by ViewIds.linearLayout once at construction. If that
 * view is absent, !! throws.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.view.View
import android.widget.LinearLayout
import com.sysabex.yaaniemail.ViewIds
import viewholder.BaseViewHolder

class LinearLayoutViewHolder(view: View) : BaseViewHolder(view) {
    val linearLayout : LinearLayout

    init {
        linearLayout = view.findViewById(ViewIds.linearLayout)!!
    }
}
