/*
 * Collects dialog settings through chained calls, each returning the builder. build turns them
 * into one DatePickerDialog, then applies the date range, title, day spinner and cancel settings.
 * context must be set before build, and every other setting has a default.
 */
package com.sysabex.yaaniemail.widgets.spinnerdatepicker

import android.app.DatePickerDialog
import android.content.Context
import androidx.annotation.StyleRes
import java.util.Calendar

/**
 * Builds a date picker dialog (spinners when the theme asks for them) that starts at the default
 * date and lets only dates between the min and max date be chosen. Months count from 0.
 */
class DatePickerDialogBuilder {

    private var context: Context? = null
    private var callback: DatePickerDialog.OnDateSetListener? = null
    @StyleRes
    private var themeResId: Int = 0
    private var showTitle: Boolean = true
    private var showDaySpinner: Boolean = true
    private var cancelable: Boolean = true
    private var canceledOnTouchOutside: Boolean = true
    /**
     * Created at construction, so without defaultDate the dialog opens on today; defaultDate
     * changes only the year, month and day of this instance.
     */
    private val defaultDate: Calendar = Calendar.getInstance()
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null

    fun context(context: Context?) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun spinnerTheme(@StyleRes themeResId: Int) = apply { this.themeResId = themeResId }

    fun showTitle(showTitle: Boolean) = apply { this.showTitle = showTitle }

    fun showDaySpinner(showDaySpinner: Boolean) = apply { this.showDaySpinner = showDaySpinner }

    fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun canceledOnTouchOutside(canceled: Boolean) = apply { this.canceledOnTouchOutside = canceled }

    /**
     * Calendar is lenient here, so out-of-range parts roll over: month 12 becomes month 0 of the
     * next year.
     */
    fun defaultDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply {
        defaultDate.set(year, monthOfYear, dayOfMonth)
    }

    fun minDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply {
        minDate = dayStart(year, monthOfYear, dayOfMonth)
    }

    fun maxDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply {
        maxDate = dayStart(year, monthOfYear, dayOfMonth)
    }

    fun build(): DatePickerDialog {
        val context = checkNotNull(context) { "context(...) must be set before build()" }
        val dialog = DatePickerDialog(
            context,
            themeResId,
            callback,
            defaultDate.get(Calendar.YEAR),
            defaultDate.get(Calendar.MONTH),
            defaultDate.get(Calendar.DAY_OF_MONTH)
        )
        // The range is applied after construction; each bound is midnight of its day in the
        // default time zone.
        minDate?.let { dialog.datePicker.minDate = it.timeInMillis }
        maxDate?.let { dialog.datePicker.maxDate = it.timeInMillis }
        if (!showTitle) dialog.setTitle(null)
        // Hides the platform view whose id is named day; where no such view is found, nothing is
        // hidden.
        if (!showDaySpinner) {
            dialog.datePicker.findViewById<android.view.View>(
                android.content.res.Resources.getSystem().getIdentifier("day", "id", "android")
            )?.visibility = android.view.View.GONE
        }
        dialog.setCancelable(cancelable)
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
        // cancelable(false) holds only together with canceledOnTouchOutside(false).
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return dialog
    }

    private fun dayStart(year: Int, monthOfYear: Int, dayOfMonth: Int): Calendar =
        Calendar.getInstance().apply {
            // clear() zeroes every field, the time of day included, before the date is set.
            clear()
            set(year, monthOfYear, dayOfMonth)
        }
}
