/*
 * Draws a calendar's appointments as views, one day or one week at a time. renderAppointments
 * clears the ConstraintLayout and the shared column lists, then turns the appointments into
 * ranges. For each range it calls placeInColumns, which assigns a column and a column count. The
 * range is then inflated, positioned and bound through addAppointmentRange. All-day appointments
 * go through addAllDayEvent into a LinearLayout; the week variant offsets each one by weekday
 * margins. Hour dividers and hour labels use 60 dp per hour, matching events that take 1 dp per
 * range unit.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day

import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.databinding.CalendarAppointmentEventItemBinding
import com.sysabex.yaaniemail.extensions.applyTextAppearance
import com.sysabex.yaaniemail.extensions.colorOf
import com.sysabex.yaaniemail.extensions.drawableOf
import com.sysabex.yaaniemail.extensions.setBackgroundColorRes
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setTextColorFromAttr
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week.CalendarAppointmentWeekViewItem
import com.sysabex.yaaniemail.utils.datetime.dayInMillis
import com.sysabex.yaaniemail.utils.datetime.hoursRange
import com.sysabex.yaaniemail.utils.datetime.timePattern
import com.sysabex.yaaniemail.utils.datetime.weekDays
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import com.sysabex.yaaniemail.utils.extensions.half
import com.sysabex.yaaniemail.utils.extensions.requireValue
import com.sysabex.yaaniemail.widgets.TiledDrawable
import com.sysabex.yaaniemail.widgets.YaaniTextView
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.max
import kotlin.time.Duration

/**
 * Fills a freshly inflated event item from one appointment: sets its alpha and colours, shows the
 * subject and location with string fallbacks when empty, sets the start padding of both texts to
 * padding, and wires the throttled click. The free text colour is only ever set here, so a new
 * binding is expected for each item.
 */
private fun CalendarAppointmentEventItemBinding.bindAppointmentItem(
    item: AppointmentListItem,
    padding: Int,
    onAppointmentClick: (AppointmentListItem) -> Unit,
) {
    root.applyAnsweredAlpha(item)
    item.applyAppointmentColors(contentLayout, topDivider)

    titleText.text = item.subject.ifEmpty {
        root.context.getString(StringResources.noSubject)
    }
    // timeText carries the location here, not a time.
    timeText.text = item.location.ifEmpty {
        root.context.getString(StringResources.noLocation)
    }
    titleText.setPadding(padding, titleText.paddingTop, titleText.paddingRight, titleText.paddingBottom)
    timeText.setPadding(padding, timeText.paddingTop, timeText.paddingRight, timeText.paddingBottom)

    if (item.isFree()) {
        titleText.setTextColorFromAttr(ColorRes2.freeTextColor)
        timeText.setTextColorFromAttr(ColorRes2.freeTextColor)
    }

    root.setOnThrottledClickListener {
        onAppointmentClick(item)
    }
}

/**
 * The when takes the first matching case, so an unanswered appointment the user does not organise
 * gets neutral colours even if it is tentative or free. If no case matches, both views keep the
 * backgrounds they had. Tentative and out-of-office backgrounds repeat their drawable as a tile,
 * and the !! requires those drawables to resolve.
 */
fun AppointmentListItem.applyAppointmentColors(
    calendarBackgroundView: View,
    calendarLineView: View
) {
    when {
        !isAnswered() && !isOrganiser -> {
            calendarBackgroundView.setBackgroundColorRes(ColorRes.neutralBackground)
            calendarLineView.setBackgroundColorRes(ColorRes.neutralLine)
        }
        isTentative() -> {
            val bgDrawable = drawableOf(calendarBackgroundView.context, DrawableRes.tentativeBackground)!!
            val lineDrawable = drawableOf(calendarBackgroundView.context, DrawableRes.tentativeLine)!!
            calendarBackgroundView.background = TiledDrawable(bgDrawable, Shader.TileMode.REPEAT)
            calendarLineView.background = TiledDrawable(lineDrawable, Shader.TileMode.REPEAT)
        }
        isBusy() -> {
            calendarBackgroundView.setBackgroundColorRes(ColorRes.neutralBackground)
            calendarLineView.setBackgroundColorRes(ColorRes.neutralLine)
        }
        isFree() -> {
            calendarBackgroundView.setBackgroundResource(DrawableRes.freeBackground)
            calendarLineView.setBackgroundResource(DrawableRes.freeBackground)
        }
        isOutOfOffice() -> {
            val drawable = drawableOf(calendarBackgroundView.context, DrawableRes.outOfOfficeBackground)!!
            calendarBackgroundView.background = TiledDrawable(drawable, Shader.TileMode.REPEAT)
            calendarLineView.setBackgroundColorRes(ColorRes.outOfOfficeLine)
        }
    }
}

private fun View.applyAnsweredAlpha(item: AppointmentListItem) {
    // Uses the same condition as the first branch of applyAppointmentColors, so such appointments
    // are both neutral-coloured and half transparent.
    alpha = if (!item.isAnswered() && !item.isOrganiser) 0.5f else 1f
}

// Returns the number of overlapping columns and the column index of [currentAppointmentRange].
internal fun placeInColumns(
    allAppointmentRanges: List<CalendarAppointmentRange>,
    busyRangesInIndexForDay: MutableList<MutableList<CalendarAppointmentRange>>,
    currentAppointmentRange: CalendarAppointmentRange
): Pair<Int, Int> {
    // columnCount is returned to the caller with columnIndex, the current range's column; both
    // stay 0 when nothing overlaps.
    var columnCount = 0
    // Column of the current range; it stays 0 unless an earlier call already put the range into a
    // later column.
    var columnIndex = 0
    // Guards the placement of the current range so it happens at most once, at its first overlap.
    var isPlaced = false
    // Example, with A and B overlapping, processed in that order, and a range overlapping itself:
    // A's call puts A in column 0 and B in column 1 and returns (2, 0); B's call finds B already
    // in column 1 and returns (2, 1).
    allAppointmentRanges.forEach { appointmentRange ->
        when {
            // Each range overlapping the current one (itself included, if overlaps is reflexive)
            // bumps columnCount, so it counts the appointments that share time with the current one.
            appointmentRange.overlaps(currentAppointmentRange) -> {
                columnCount++
                when {
                    // A column is added whenever the overlap count passes the number of columns,
                    // so after n overlaps there are at least n columns; this also makes column 0
                    // exist before the current range can be put there below.
                    columnCount > busyRangesInIndexForDay.size -> {
                        busyRangesInIndexForDay.add(mutableListOf())
                    }
                }
                when {
                    !isPlaced -> {
                        when {
                            // A range already put into a column by an earlier call, which handled
                            // it as an overlapping neighbour, keeps that column.
                            busyRangesInIndexForDay.any {
                                it.any { existedRange ->
                                    existedRange == currentAppointmentRange
                                }
                            } -> {
                                isPlaced = true
                                columnIndex = busyRangesInIndexForDay.first { calendarList ->
                                    calendarList.any { calendarAppointmentRange ->
                                        calendarAppointmentRange == currentAppointmentRange
                                    }
                                }.let { calendarList ->
                                    busyRangesInIndexForDay.indexOf(calendarList)
                                }
                            }
                        }
                        when {
                            !isPlaced -> {
                                // Otherwise the range goes into the first column and columnIndex
                                // stays 0.
                                busyRangesInIndexForDay[0].add(currentAppointmentRange)
                                isPlaced = true
                            }
                        }
                    }
                }
                when {
                    // Each other overlapping range not yet in a column is assigned ahead of time
                    // to the first column where it overlaps nothing, so its own later call finds
                    // it there; if every column clashes it stays unassigned here.
                    currentAppointmentRange != appointmentRange -> {
                        when {
                            !busyRangesInIndexForDay.any { calendarList ->
                                calendarList.any {
                                    it == appointmentRange
                                }
                            } -> {
                                for (calendarListIndex in busyRangesInIndexForDay.indices) {
                                    when {
                                        !busyRangesInIndexForDay[calendarListIndex].any {
                                            appointmentRange.overlaps(it)
                                        } -> {
                                            busyRangesInIndexForDay[calendarListIndex].add(
                                                appointmentRange
                                            )
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    when {
        // With more than one overlap, the column count reaches the last column holding the current
        // range or one it overlaps, so columns used only at other times do not narrow the events.
        columnCount > 1 -> {
            // In the example, for A, column 1 holds B, which overlaps A, so the count is 1 + 1 =
            // 2.
            columnCount = busyRangesInIndexForDay.indexOfLast { calendarList ->
                calendarList.any {
                    it == currentAppointmentRange || it.overlaps(currentAppointmentRange)
                }
            } + 1
        }
    }
    return columnCount to columnIndex
}

/**
 * Creates a vertical guideline with a fresh id so that an event's startToStart can point at it; it
 * must be added to the same layout before the constraint means anything.
 */
private fun ConstraintLayout.createGuideline(): Guideline {
    return Guideline(context).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            orientation = ConstraintLayout.LayoutParams.VERTICAL
        }
        id = View.generateViewId()
    }
}

/**
 * Measuring with no bounds gives the height of the text laid out without any width limit, which is
 * usable before the view is attached.
 */
fun TextView.measuredTextHeight(): Int {
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return measuredHeight
}

/**
 * Adds one 1 dp line per hour at hour × 60 dp, the scale the event views use when they give each
 * range unit 1 dp.
 */
fun ViewGroup.addHourDividers() {
    val divideColor = colorOf(context, ColorRes.hourDivider)
    val drawable = ColorDrawable(divideColor)
    Duration.dayInMillis.hoursRange.forEach { hour ->
        val translationY = hour * 60.dpToPx()
        // Adding the view first gives it the parent's default layout params, which the next lines
        // then edit in place.
        View(context).also { addView(it) }.apply {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = 1.dpToPx().toInt()
            background = drawable
            this.translationY = translationY
        }
    }
}

/**
 * Passing the parent with attachToRoot false gives the root layout params of the parent's type,
 * which the positioning and all-day code cast without checking.
 */
private fun ViewGroup.inflateEventItem(): CalendarAppointmentEventItemBinding {
    return CalendarAppointmentEventItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )
}

/**
 * The label's right padding is 2 dp, and its text is the hour formatted with the context's time
 * pattern.
 */
private fun ViewGroup.createHourLabel(hour: Int): YaaniTextView {
    return YaaniTextView(context).apply {
        setPadding(paddingLeft, paddingTop, 2.dpToPx().toInt(), paddingBottom)
        applyTextAppearance(StyleResources.hourLabel)
        text = LocalTime.of(hour, 0).format(
            DateTimeFormatter.ofPattern(context.timePattern())
        )
    }.apply {
        // The vertical layout already places the label below the labels added before it, so it is
        // moved by the rest of the hour's 60 dp and up by half its height: its middle sits on the
        // hour's divider.
        val height = measuredTextHeight()
        // Example at 1 px per dp: hour 3, three labels already added, height 20 → 180 − 60 − 10 =
        // 110; the stack puts the label at 60, so it ends at 170 and its middle at 180. This needs
        // the group to hold only the earlier labels.
        translationY = hour * 60.dpToPx() - this@createHourLabel.childCount * height - height.half()
    }
}

/**
 * Labels are added in hour order, which the childCount offset in createHourLabel depends on.
 */
fun ViewGroup.addHourLabels() {
    Duration.dayInMillis.hoursRange.forEach { hour ->
        addView(createHourLabel(hour))
    }
}

/**
 * Places an event by translation and constraints: its top is range.lower dp and its height is
 * duration dp; its width is an equal share of the columns, starting at the column's guideline.
 */
private fun CalendarAppointmentEventItemBinding.positionEventInLayout(
    appointmentRange: CalendarAppointmentRange,
    constraintLayout: ConstraintLayout,
    columnCount: Int,
    columnIndex: Int
) {
    val etkinlikYuksekligi = appointmentRange.duration * 1.dpToPx()
    val topBosluk = appointmentRange.range.lower.toFloat() * 1.dpToPx()

    root.translationY = topBosluk

    // A vertical guideline marks where the appointment's column starts.
    val columnGuideline = constraintLayout.createGuideline()
    val params = (root.layoutParams as ConstraintLayout.LayoutParams).apply {
        // max guards the 0 count that placeInColumns returns when nothing overlaps. Example: 3
        // columns, index 2 → width 1/3, guideline at 2/3.
        matchConstraintPercentWidth = 1f / max(columnCount, 1)
        columnGuideline.setGuidelinePercent(matchConstraintPercentWidth * columnIndex)
    }
    constraintLayout.addView(columnGuideline)

    root.layoutParams = params.apply {
        startToStart = columnGuideline.id
        height = etkinlikYuksekligi.toInt()
    }

    when {
        // Columns after the first get a 2 dp start inset so neighbouring events do not touch.
        columnIndex > 0 -> {
            root.setPadding(2.dpToPx().toInt(), root.paddingTop, root.paddingRight, root.paddingBottom)
        }
    }
    constraintLayout.addView(root)
}

/**
 * Adds a bound all-day item to the end of the LinearLayout and hides its location line.
 */
private fun LinearLayout.addAllDayEvent(
    item: AppointmentListItem,
    padding: Int,
    onAppointmentClick: (AppointmentListItem) -> Unit,
): CalendarAppointmentEventItemBinding {
    return inflateEventItem().apply {
        bindAppointmentItem(item, padding, onAppointmentClick)
        timeText.setGone()
        root.setOnThrottledClickListener {
            onAppointmentClick(item)
        }
    }.also {
        addView(it.root)
    }
}

fun CalendarAppointmentDayViewItem.renderAllDayAppointments(
    allDayLayout: LinearLayout,
    padding: Int,
) {
    allDayAppointments.forEachIndexed { index, appointment ->
        allDayLayout.addAllDayEvent(appointment, padding, onAppointment).apply {
            root.layoutParams = (root.layoutParams as LinearLayout.LayoutParams).apply {
                // A single all-day appointment fills the strip's height; several appointments
                // stack at their natural height.
                height = when (allDayAppointments.size) {
                    1 -> LinearLayout.LayoutParams.MATCH_PARENT
                    else -> LinearLayout.LayoutParams.WRAP_CONTENT
                }
                width = LinearLayout.LayoutParams.MATCH_PARENT
            }
            when {
                // Items after the first get a 2 dp top gap, and the last one gets a 1 dp bottom
                // gap; a single item gets only the bottom gap.
                index > 0 -> {
                    root.setPadding(
                        root.paddingLeft,
                        2.dpToPx().toInt(),
                        root.paddingRight,
                        root.paddingBottom
                    )
                }
            }
            when {
                index == allDayAppointments.lastIndex -> {
                    root.setPadding(
                        root.paddingLeft,
                        root.paddingTop,
                        root.paddingRight,
                        1.dpToPx().toInt()
                    )
                }
            }
        }
    }
}

fun CalendarAppointmentWeekViewItem.renderWeekAllDayAppointments(
    allDayLayout: LinearLayout,
    padding: Int,
) {
    val weeks = (Locale.getDefault()).weekDays()
    // measuredWidth is 0 before the layout is measured, so the margins would then shrink to the 1
    // dp insets.
    val dayWidth = allDayLayout.measuredWidth / weeks.size
    allDayAppointments.forEachIndexed { index, appointment ->
        allDayLayout.addAllDayEvent(appointment, padding, onAppointment).apply {
            val start = appointment.invitationDate?.dayOfWeek.requireValue()
            val end = appointment.endDate?.dayOfWeek.requireValue()
            root.layoutParams = (root.layoutParams as LinearLayout.LayoutParams).apply {
                height = when (allDayAppointments.size) {
                    1 -> LinearLayout.LayoutParams.MATCH_PARENT
                    else -> LinearLayout.LayoutParams.WRAP_CONTENT
                }
                width = LinearLayout.LayoutParams.MATCH_PARENT
                val startIndex = weeks.indexOf(start)
                val endIndex = weeks.indexOf(end)
                // Example: 7 days at 700 px → dayWidth 100; start at index 1 and end at index 3 →
                // marginStart 100 + 1 dp and marginEnd (7 − 4) × 100 + 1 dp, so the bar spans days
                // 1 to 3 in the locale's weekday order.
                marginStart = startIndex * dayWidth + 1.dpToPx().toInt()
                marginEnd = (weeks.size - (endIndex + 1)) * dayWidth + 1.dpToPx().toInt()
            }
            when {
                index > 0 -> {
                    root.setPadding(
                        root.paddingLeft,
                        2.dpToPx().toInt(),
                        root.paddingRight,
                        root.paddingBottom
                    )
                }
            }
            when {
                index == allDayAppointments.lastIndex -> {
                    root.setPadding(
                        root.paddingLeft,
                        root.paddingTop,
                        root.paddingRight,
                        1.dpToPx().toInt()
                    )
                }
            }
        }
    }
}

fun ConstraintLayout.addAppointmentRange(
    appointmentRange: CalendarAppointmentRange,
    padding: Int,
    columnIndex: Int,
    columnCount: Int,
    onAppointmentClick: (AppointmentListItem) -> Unit,
) {
    // Positioning adds the root to the layout; binding then fills its content. The parameters are
    // columnIndex before columnCount, while positionEventInLayout takes the count first.
    inflateEventItem().apply {
        this.positionEventInLayout(
            appointmentRange,
            this@addAppointmentRange,
            columnCount,
            columnIndex
        )
        bindAppointmentItem(appointmentRange.appointment, padding, onAppointmentClick)
    }
}

/**
 * Redraws a day: the column lists are shared across every placeInColumns call in this pass, so the
 * assignments made ahead of time for earlier ranges fix the columns of later ones.
 */
fun ConstraintLayout.renderAppointments(
    appointments: List<AppointmentListItem>,
    busyRangesInDay: MutableList<MutableList<CalendarAppointmentRange>>,
    padding: Int,
    onAppointmentClick: (AppointmentListItem) -> Unit,
) {
    // Clearing both the views and the column lists stops a redraw from keeping old events or stale
    // column assignments.
    removeAllViews()
    busyRangesInDay.clear()
    val appointmentRanges = appointments.toRanges()
    // placeInColumns returns (count, index), so second is passed as the column index and first as
    // the count.
    appointmentRanges.forEach { appointmentRange ->
        placeInColumns(appointmentRanges, busyRangesInDay, appointmentRange).let { pair ->
            addAppointmentRange(appointmentRange, padding, pair.second, pair.first, onAppointmentClick)
        }
    }
}
