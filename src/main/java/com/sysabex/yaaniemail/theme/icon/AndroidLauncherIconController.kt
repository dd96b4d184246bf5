/*
 * Switches the app's launcher icon by enabling one launcher component per AppIcon and disabling
 * the rest, and plans those switches around special days. setIcon writes component states through
 * PackageManager, disables the Original component and emits on iconEvents. The StateFlow built
 * from iconEvents re-reads which component is enabled on each emission, so getCurrentIconSource
 * reflects the change. scheduleIconChange picks the nearest special day, compares it with the
 * current icon, and hands an immediate or delayed job to AndroidLauncherIconWorker, which later
 * calls setIcon.
 */
package com.sysabex.yaaniemail.theme.icon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.PackageManager.DONT_KILL_APP
import com.sysabex.yaaniemail.utilities.logging.logMessage
import com.sysabex.yaaniemail.utils.datetime.endOfDay
import com.sysabex.yaaniemail.utils.datetime.schedulingWindow
import com.sysabex.yaaniemail.utils.datetime.startOfDay
import com.sysabex.yaaniemail.utils.extensions.createEventFlow
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import launchericon.AppIcon
import launchericon.LauncherIconController
import logging.Logger

class AndroidLauncherIconController(
    private val context: Context,
    private val coroutineScope: CoroutineScope = defaultIconScope(),
) : LauncherIconController {
    private val packageManager = context.packageManager
    private val iconEvents: MutableSharedFlow<Unit> = createEventFlow()
    /**
     * This must stay below packageManager and iconEvents, because property initializers run in
     * order and createCurrentIconSource reads both.
     */
    private val currentIconSource = createCurrentIconSource()

    /**
     * Pairs each special day with the start of its next occurrence on or after the date of time.
     * For example, on 20 Dec a day of 1 Jan has month 1 < 12, so it moves to next year; on the
     * special day itself, the day <= check keeps it in this year.
     */
    private fun getSpecialDayDates(time: LocalDateTime) =
        SpecialDay.all()
            .map { specialDay ->
                // the special day is still ahead this year (or is today)
                val specialDayDate = if (time.monthValue < specialDay.month ||
                    time.monthValue == specialDay.month && time.dayOfMonth <= specialDay.day
                ) {
                    time.withMonth(specialDay.month).withDayOfMonth(specialDay.day)
                } else {
                    time.plusYears(1).withMonth(specialDay.month).withDayOfMonth(specialDay.day)
                }

                Pair(specialDay, specialDayDate.startOfDay())
            }

    private companion object

    /**
     * The initial value is computed synchronously during construction. After that, the value is
     * recomputed on each iconEvents emission, and a StateFlow does not re-emit an unchanged icon.
     */
    private fun createCurrentIconSource(): StateFlow<AppIcon> {
        return iconEvents.map {
            findEnabledIcon()
        }.stateIn(
            coroutineScope,
            SharingStarted.Eagerly,
            findEnabledIcon(),
        )
    }

    override fun getCurrentIconSource(): StateFlow<AppIcon> {
        return currentIconSource
    }

    /**
     * The class name is the package prefix plus icon.key, so every AppIcon key must match a
     * component declared under that name.
     */
    private fun getComponentName(icon: AppIcon) =
        ComponentName("com.sysabex.yaaniemail", "com.sysabex.yaaniemail." + icon.key)

    private fun getOriginalComponentName() =
        ComponentName("com.sysabex.yaaniemail", "com.sysabex.yaaniemail.Original")

    override fun setIcon(selectedIcon: AppIcon) {
        Logger.log("set icon $selectedIcon")
        // When the chosen icon is already enabled, the method returns early: no component state
        // changes and iconEvents is not emitted.
        if (isIconEnabled(selectedIcon)) {
            Logger.log("set icon skip")
            return
        }

        // Every icon is written, and only the selected one is enabled, so one of these components
        // stays enabled. DONT_KILL_APP asks the system not to kill the process for the change.
        AppIcon.all().forEach { icon ->
            val newState =
                if (icon == selectedIcon) COMPONENT_ENABLED_STATE_ENABLED else COMPONENT_ENABLED_STATE_DISABLED
            logMessage("set new state to component = ${getComponentName(icon)}, enabled = ${icon == selectedIcon}")
            packageManager.setComponentEnabledSetting(
                getComponentName(icon),
                newState,
                DONT_KILL_APP,
            )
        }

        disableOriginalComponent()

        // tryEmit does not suspend; when the emission is delivered, the state flow re-reads the
        // enabled component.
        iconEvents.tryEmit(Unit)
    }

    /**
     * The manifest default state counts as enabled only for AppIcon.Default; for every other icon,
     * only an explicit ENABLED counts.
     */
    private fun isIconEnabled(icon: AppIcon): Boolean {
        val enabledState = packageManager.getComponentEnabledSetting(getComponentName(icon))
        return enabledState == COMPONENT_ENABLED_STATE_ENABLED ||
            enabledState == COMPONENT_ENABLED_STATE_DEFAULT &&
            icon == AppIcon.Default
    }

    /**
     * Returns the first enabled icon in AppIcon.all() order, or Default if none is enabled.
     */
    private fun findEnabledIcon(): AppIcon {
        return AppIcon.all().firstOrNull {
            isIconEnabled(it)
        } ?: AppIcon.Default
    }

    // disable Original component if previously enabled
    private fun disableOriginalComponent() {
        logMessage("trying to disable component = ${getOriginalComponentName()}")
        val enabledState = packageManager.getComponentEnabledSetting(getOriginalComponentName())
        // Only the ENABLED and DEFAULT states go on to be disabled; any other state returns early.
        if (enabledState != COMPONENT_ENABLED_STATE_ENABLED &&
            enabledState != COMPONENT_ENABLED_STATE_DEFAULT
        ) {
            logMessage("component is already disabled, skip enabledState = $enabledState")
            return
        }

        logMessage("disabling component ${getOriginalComponentName()}")
        packageManager.setComponentEnabledSetting(
            getOriginalComponentName(),
            COMPONENT_ENABLED_STATE_DISABLED,
            DONT_KILL_APP,
        )
    }

    override fun scheduleIconChange() {

        val now = LocalDateTime.now()
        val dateFormat = "yyyy-MM-dd HH:mm:ss"
        val formatter = DateTimeFormatter.ofPattern(dateFormat, Locale.getDefault())

        // Picks the fewest whole days until a special day's start. Today's occurrence gives 0,
        // because its midnight lies less than a day before now and DAYS.between truncates.
        val closestSpecialDay = getSpecialDayDates(now).minBy { (_, date) ->
            ChronoUnit.DAYS.between(now, date)
        }

        val specialDay = closestSpecialDay.first
        val startOfDay = closestSpecialDay.second
        val currentIcon = getCurrentIconSource().value

        logMessage("now date = ${now.format(formatter)}")
        logMessage("special day icon change date = ${startOfDay.format(formatter)}")

        // On a special day, the method switches to its icon now. If that icon is already showing,
        // it instead schedules the return to Default at the end of the day.
        if (startOfDay.dayOfYear == now.dayOfYear) {
            if (currentIcon != specialDay.icon) {
                logMessage("today is special day $specialDay, scheduling icon change to special")
                AndroidLauncherIconWorker.scheduleWork(context, specialDay)
            } else {
                logMessage("today is special day $specialDay, scheduling icon change to default")
                // For example, if endOfDay() is 23:59 and now is 22:30, this gives 89 minutes of
                // delay.
                val minutesToEndOfDay = ChronoUnit.MINUTES.between(now, now.endOfDay())

                logMessage("set icon is scheduled at ${startOfDay.format(formatter)}, specialDay = $specialDay")
                logMessage("set icon will be changed in $minutesToEndOfDay minutes")
                AndroidLauncherIconWorker.scheduleWork(context, null, minutesToEndOfDay)
            }
        } else if (currentIcon != AppIcon.Default) {
            logMessage("default day, scheduling icon change to default, currentIcon = ${currentIcon.key}")
            AndroidLauncherIconWorker.scheduleWork(context, null)
        } else {
            // For example, at 20:00 on the eve of a special day this gives 240 minutes. If that is
            // below the scheduling window, the switch is queued with that delay; otherwise pending
            // work is cancelled and a later date-change broadcast re-plans.
            val minutesToSpecialDay = ChronoUnit.MINUTES.between(now, startOfDay)
            if (minutesToSpecialDay >= Duration.schedulingWindow().inWholeMinutes) {
                logMessage("default day, skip scheduling, currentIcon = ${currentIcon.key}")
                AndroidLauncherIconWorker.cancelWork(context)
            } else {
                logMessage("set icon is scheduled at ${startOfDay.format(formatter)}, specialDay = $specialDay")
                logMessage("set icon will be changed in $minutesToSpecialDay minutes")
                AndroidLauncherIconWorker.scheduleWork(context, specialDay, minutesToSpecialDay)
            }
        }
    }
}
