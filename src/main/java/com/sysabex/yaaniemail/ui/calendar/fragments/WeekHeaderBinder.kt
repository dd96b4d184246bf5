package com.sysabex.yaaniemail.ui.calendar.fragments

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.kizitonwose.calendar.core.Week
import com.kizitonwose.calendar.view.WeekHeaderFooterBinder
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.utils.datetime.weekDays
import com.sysabex.yaaniemail.utils.extensions.capitalizeFirst
import java.time.format.TextStyle
import java.util.Locale

class WeekHeaderBinder: WeekHeaderFooterBinder<LinearLayoutViewHolder> {
    override fun bind(container: LinearLayoutViewHolder, data: Week) {

        // Remember that the header is reused so this will be called for each week.
        // However, the first day of the week will not change so no need to bind
        // the same view every time it is reused.

        if (container.linearLayout.tag == null) {
            container.linearLayout.tag = data
            val daysOfWeek = (Locale.getDefault()).weekDays()
            // TextView children are matched to weekdays by index, so the layout order must follow
            // weekDays and hold no more TextViews than it returns.
            container.linearLayout.children.filterIsInstance<TextView>().forEachIndexed { index, view ->
                val displayName = daysOfWeek[index]
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                        .lowercase(Locale.getDefault())
                view.text = (displayName).capitalizeFirst()
                view.setTextColorRes(ColorRes.calendarHeaderText)
            }
        }
    }

    override fun create(view: View): LinearLayoutViewHolder {
        return LinearLayoutViewHolder(view)
    }
}
