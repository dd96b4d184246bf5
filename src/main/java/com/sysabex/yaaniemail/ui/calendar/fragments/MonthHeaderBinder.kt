package com.sysabex.yaaniemail.ui.calendar.fragments

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.utils.datetime.weekDays
import com.sysabex.yaaniemail.utils.extensions.capitalizeFirst
import java.time.format.TextStyle
import java.util.Locale

class MonthHeaderBinder: MonthHeaderFooterBinder<CalendarViewHolder> {
    override fun bind(container: CalendarViewHolder, data: CalendarMonth) {

        // Remember that the header is reused so this will be called for each month.
        // However, the first day of the week will not change so no need to bind
        // the same view every time it is reused.
        if (container.container.tag == null) {
            container.container.tag = data.yearMonth
            val daysOfWeek = (Locale.getDefault()).weekDays()
            // Children are matched to weekdays by position, so the header layout must hold the
            // TextViews in display order and no more of them than weekDays returns, or the index
            // lookup throws.
            container.container.children.filterIsInstance<TextView>().forEachIndexed { index, view ->
                val displayName = daysOfWeek[index]
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                        .lowercase(Locale.getDefault())
                // Lowercasing first, then capitalizing, gives a uniform form such as "Mon" across
                // locales.
                view.text = (displayName).capitalizeFirst()
                view.setTextColorRes(ColorRes.calendarHeaderText)
            }
        }
    }

    override fun create(view: View): CalendarViewHolder {
        return CalendarViewHolder(view)
    }
}
