/*
 * Turns a list of debug-tool states into display options for a debug screen, keeping input order
 * and adding one option per state, except time zone, which adds three. Each option carries
 * callbacks: toggles hand the unchanged state back to onChange, editable values hand back a copy
 * with debugValue set or cleared to null, and the time-zone row forwards DebugToolsAction.OnChoose
 * to onAction. Token periods are held in milliseconds but shown and edited in minutes, with text
 * built from Duration components. Date and zone text come from the injected DateTimeProvider,
 * while token expiry is measured against the system clock.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

import android.content.Context
import state.DebugToolsState
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DebugToolsViewStateMapper(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider
) {

    fun map(
        optionList: List<DebugToolsState>,
        onChange: (DebugToolsState) -> Unit,
        onAction: (DebugToolsAction) -> Unit
    ) = buildList {
        for (option in optionList) {
            when (option) {
                is DebugToolsState.OutBoxStuckTest -> {
                    add(DebugToolsOption.Toggleable(
                        description = getCheckboxLabel(option),
                        isEnabled = option.isActive,
                        onToggle = { onChange(option) }
                    ))
                }

                is DebugToolsState.PageLimit -> {
                    add(createPageLimitOption(option, onChange))
                }

                is DebugToolsState.TokenPeriod -> {
                    add(createTokenPeriodOption(option, onChange))
                }

                is DebugToolsState.AdvancedSearch -> {
                    add(DebugToolsOption.Toggleable(
                        description = context.getString(StringResources.debug_toggle_option),
                        isEnabled = option.isEnabled,
                        onToggle = { onChange(option) }
                    ))
                }

                is DebugToolsState.TimeZone -> {
                    add(DebugToolsOption.Toggleable(
                        description = "Use device time zone",
                        isEnabled = option.useSystemTimeZone,
                        onToggle = { onChange(option) }
                    ))
                    // The time-zone rows always follow this order: the device-zone toggle, then
                    // the zone info row, then the current user time.
                    add(createTimeZoneOption(option) { onAction(DebugToolsAction.OnChoose) })
                    add(createUserTimeInfoOption())
                }
            }
        }
    }

    private fun createPageLimitOption(
        option: DebugToolsState.PageLimit,
        onChange: (DebugToolsState) -> Unit
    ): DebugToolsOption.PageLimit {
        // An override equal to the production value still counts as default, so prod 50 with debug
        // 50 gives isDefault true.
        val useDefault = option.debugValue == null || option.prodValue == option.debugValue
        val value = option.value
        // onReset sends debugValue null, which the check above then reads as the default state
        // again.
        return DebugToolsOption.PageLimit(
            isDefault = useDefault,
            value = value,
            onSave = { newValue ->
                onChange(option.copy(debugValue = newValue))
            },
            onReset = {
                onChange(option.copy(debugValue = null))
            }
        )
    }

    private fun createTokenPeriodOption(
        option: DebugToolsState.TokenPeriod,
        onChange: (DebugToolsState) -> Unit
    ): DebugToolsOption.TokenPeriod {
        val valueHint = getDurationText(option)
        val useDefault = option.debugValue == null || option.prodValue == option.debugValue
        val minutes = getTokenPeriodMinutes(option)
        val tokenExpireText = getTokenExpireText(option)
        // onSave converts edited minutes back to milliseconds, so 15 becomes 900000 in debugValue.
        return DebugToolsOption.TokenPeriod(
            valueHint = valueHint,
            isDefault = useDefault,
            value = minutes,
            remaining = tokenExpireText,
            onSave = { newMinutes ->
                onChange(option.copy(debugValue = newMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds))
            },
            onReset = {
                onChange(option.copy(debugValue = null))
            }
        )
    }

    /**
     * The row is display-only, with isEnabled false and an empty action, and it is rebuilt with
     * the current time on every map call.
     */
    private fun createUserTimeInfoOption(): DebugToolsOption.Info {
        val now = dateTimeProvider.now()
        val zone = dateTimeProvider.formatForUser(now)
        val dateText = dateTimeProvider.format("dd.MM.yyyy", now)
        return DebugToolsOption.Info(
            value = "$dateText $zone",
            description = "User time:",
            isEnabled = false,
            onAction = {}
        )
    }

    private fun createTimeZoneOption(
        option: DebugToolsState.TimeZone,
        onAction: () -> Unit
    ): DebugToolsOption.Info {
        // The shown zone is read from the provider's current timeZone value, not from the option.
        // The row is enabled only when the device time zone is not in use.
        val zone = dateTimeProvider.timeZone.value
        val zoneText = dateTimeProvider.parseZone(zone)
        val offset = dateTimeProvider.offsetFor(zone)
        return DebugToolsOption.Info(
            value = "$zoneText $offset",
            description = "Time zone: ",
            isEnabled = !option.useSystemTimeZone,
            onAction = onAction
        )
    }

    private fun getCheckboxLabel(option: DebugToolsState.OutBoxStuckTest) = when {
        option.isActive -> context.getString(StringResources.debug_checkbox_checked)
        else -> context.getString(StringResources.debug_checkbox_unchecked)
    }

    private fun getDurationText(option: DebugToolsState.TokenPeriod): String {
        val value = option.value
        val period = value.toDuration(DurationUnit.MILLISECONDS)
        // Hours are listed whenever days are, and seconds are dropped. For example, 1 day 5 min
        // gives "Duration: days = 1, hours = 0, min = 5", and 90 min gives "Duration: hours = 1,
        // min = 30".
        return period.toComponents { days, hours, minutes, _, _ ->
            val result = mutableListOf<String>()
            if (days > 0) result.add("days = $days")
            if (hours > 0 || days > 0) result.add("hours = $hours")
            result.add("min = $minutes")
            "Duration: " + result.joinToString()
        }
    }

    private fun getTokenPeriodMinutes(option: DebugToolsState.TokenPeriod): Int {
        val value = option.value
        // Whole minutes are kept and leftover seconds are cut off, so 90500 ms shows as 1. Saving
        // that value unchanged would store 60000 ms.
        return value.toDuration(DurationUnit.MILLISECONDS).toInt(DurationUnit.MINUTES)
    }

    private fun getTokenExpireText(option: DebugToolsState.TokenPeriod): String {
        // The elapsed time uses the wall clock, so a changed device clock shifts the countdown.
        val timePassed = System.currentTimeMillis() - option.lastRefreshTokenTime
        val value = option.value.toDuration(DurationUnit.MILLISECONDS)
        val expiresIn = value - timePassed.toDuration(DurationUnit.MILLISECONDS)
        // A zero or negative remainder counts as expired. For example, a 3600000 ms period with
        // 600000 ms elapsed gives "Token expire in: min = 50, sec = 0".
        return if (expiresIn.isPositive()) {
            expiresIn.toComponents { days, hours, minutes, seconds, _ ->
                val result = mutableListOf<String>()
                if (days > 0) result.add("days = $days")
                if (hours > 0 || days > 0) result.add("hours = $hours")
                result.add("min = $minutes")
                result.add("sec = $seconds")
                "Token expire in: " + result.joinToString()
            }
        } else {
            "Token has been expired"
        }
    }
}
