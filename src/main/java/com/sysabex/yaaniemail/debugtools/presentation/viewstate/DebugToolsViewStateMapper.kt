package com.sysabex.yaaniemail.debugtools.presentation.viewstate

import android.content.Context
import debugoptions.DebugOption
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Turns debug options into view rows; each row's callback reports a changed copy of its option
 * rather than changing the option in place.
 */
class DebugToolsViewStateMapper(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider
) {

    /**
     * Output keeps the input order, but a DeviceTimeZone entry expands into three rows: toggle,
     * zone picker and user time.
     */
    fun map(
        optionList: List<DebugOption>,
        onChange: (DebugOption) -> Unit,
        onAction: (DebugToolsAction) -> Unit
    ) = buildList {
        for (option in optionList) {
            when (option) {
                is DebugOption.Checkbox -> {
                    add(DebugToolsOption.ToggleableOption(
                        text = getCheckboxLabel(option),
                        isChecked = option.checked,
                        onToggle = { onChange(option) }
                    ))
                }

                is DebugOption.PageLimit -> {
                    add(createPageLimitOption(option, onChange))
                }

                is DebugOption.TokenPeriod -> {
                    add(createTokenPeriodOption(option, onChange))
                }

                is DebugOption.Toggle -> {
                    add(DebugToolsOption.ToggleableOption(
                        text = context.getString(StringResources.debug_toggle_option),
                        isChecked = option.checked,
                        onToggle = { onChange(option) }
                    ))
                }

                is DebugOption.DeviceTimeZone -> {
                    add(DebugToolsOption.ToggleableOption(
                        text = "Use device time zone",
                        isChecked = option.checked,
                        onToggle = { onChange(option) }
                    ))
                    // The zone picker only forwards a choose action; the chosen zone is not passed
                    // back through onChange.
                    add(createTimeZoneOption(option) { onAction(DebugToolsAction.OnChoose) })
                    add(createUserTimeInfoOption())
                }
            }
        }
    }

    private fun createPageLimitOption(
        option: DebugOption.PageLimit,
        onChange: (DebugOption) -> Unit
    ): DebugToolsOption.PageLimitOption {
        // An override equal to the built-in value still counts as default, so the switch shows
        // default even when an override is stored.
        val useDefault = option.override == null || option.value == option.override
        val value = option.override ?: option.value
        return DebugToolsOption.PageLimitOption(
            useDefaultValue = useDefault,
            value = value,
            onValueChange = { newValue ->
                onChange(option.copy(override = newValue))
            },
            onUseDefaultValueClick = {
                onChange(option.copy(override = null))
            }
        )
    }

    private fun createTokenPeriodOption(
        option: DebugOption.TokenPeriod,
        onChange: (DebugOption) -> Unit
    ): DebugToolsOption.TokenPeriodOption {
        val valueHint = getDurationText(option)
        val useDefault = option.override == null || option.value == option.override
        val minutes = getTokenPeriodMinutes(option)
        val tokenExpireText = getTokenExpireText(option)
        return DebugToolsOption.TokenPeriodOption(
            valueHint = valueHint,
            useDefaultValue = useDefault,
            value = minutes,
            secondHintText = tokenExpireText,
            onValueChange = { newMinutes ->
                onChange(option.copy(override = newMinutes?.toDuration(DurationUnit.MINUTES)?.inWholeMilliseconds))
            },
            onUseDefaultValueClick = {
                onChange(option.copy(override = null))
            }
        )
    }

    private fun createUserTimeInfoOption(): DebugToolsOption.InfoOption {
        val now = dateTimeProvider.now2()
        val zone = dateTimeProvider.formatForUser(now)
        val dateText = dateTimeProvider.format2("dd.MM.yyyy", now)
        return DebugToolsOption.InfoOption(
            text = "$dateText $zone",
            hint = "User time:",
            showForward = false,
            onAction = {}
        )
    }

    private fun createTimeZoneOption(
        option: DebugOption.DeviceTimeZone,
        onAction: () -> Unit
    ): DebugToolsOption.InfoOption {
        val zone = dateTimeProvider.timeZone.value
        val zoneText = dateTimeProvider.parseZone(zone)
        val offset = dateTimeProvider.offsetFor(zone)
        return DebugToolsOption.InfoOption(
            text = "$zoneText $offset",
            hint = "Time zone: ",
            showForward = !option.checked,
            onAction = onAction
        )
    }

    private fun getCheckboxLabel(option: DebugOption.Checkbox) = when {
        option.checked -> context.getString(StringResources.debug_checkbox_checked)
        else -> context.getString(StringResources.debug_checkbox_unchecked)
    }

    private fun getDurationText(option: DebugOption.TokenPeriod): String {
        val value = option.override ?: option.value
        val period = value.toDuration(DurationUnit.MILLISECONDS)
        // Days and hours appear only when nonzero, and hours also appear when days do, e.g.
        // 90000000 ms gives "days = 1, hours = 1, min = 0".
        return period.toComponents { days, hours, minutes, _, _ ->
            val result = mutableListOf<String>()
            if (days > 0) result.add("days = $days")
            if (hours > 0 || days > 0) result.add("hours = $hours")
            result.add("min = $minutes")
            "Duration: " + result.joinToString()
        }
    }

    private fun getTokenPeriodMinutes(option: DebugOption.TokenPeriod): Int {
        val value = option.override ?: option.value
        // Whole minutes truncate, so 90000 ms shows 1 and any seconds are lost.
        return value.toDuration(DurationUnit.MILLISECONDS).toInt(DurationUnit.MINUTES)
    }

    private fun getTokenExpireText(option: DebugOption.TokenPeriod): String {
        // Depends on wall-clock time, so the text is accurate only at the moment of mapping and is
        // not refreshed.
        val timePassed = System.currentTimeMillis() - option.startedAt
        val value = (option.override ?: option.value).toDuration(DurationUnit.MILLISECONDS)
        val expiresIn = value - timePassed.toDuration(DurationUnit.MILLISECONDS)
        // A zero or negative remaining time reads as expired, e.g. a 60000 ms period started 70000
        // ms ago.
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
