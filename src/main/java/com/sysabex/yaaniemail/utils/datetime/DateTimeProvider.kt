/*
 * Supplies the app's current time zone and converts epoch values and OffsetDateTime instances into
 * it. A main-thread scope keeps timeZone eagerly computed from two debug-tool flows and
 * zoneIdFlow. A broadcast receiver refreshes zoneIdFlow from the system default when the time or
 * time zone changes. Conversions resolve the zone through parseZone at call time, and the receiver
 * registered on construction stays until close cancels the scope and unregisters it.
 */
package com.sysabex.yaaniemail.utils.datetime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.utils.DebugToolsStorage
import com.sysabex.yaaniemail.utils.extensions.combineWith
import com.sysabex.yaaniemail.utils.extensions.lazyNone
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.io.Closeable
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class DateTimeProvider(
    private val context: Context,
    debugToolsStorage: DebugToolsStorage,
) : Closeable, CoroutineScope {
    /**
     * Declared before timeZone because stateIn(this, ...) reads coroutineContext, which returns
     * this scope's context; placed later, it would not yet be set when stateIn runs.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val timeZoneReceiver = createTimeZoneReceiver()

    private val zoneIdFlow: MutableStateFlow<String> = MutableStateFlow(systemZoneId.id)

    // Time zone picked in the debug tools, falling back to the system one
    val timeZone: StateFlow<String> =
        debugToolsStorage.systemTimezone
            .combineWith(
                debugToolsStorage.userTimezone,
                zoneIdFlow,
            ) { isUserDateTimeSelected, selectedTimeZone, systemTimeZone ->
                when {
                    // When the first debug flow is true, the system zone wins even if a zone was
                    // picked; otherwise a non-null picked zone is used.
                    isUserDateTimeSelected -> systemTimeZone
                    selectedTimeZone != null -> selectedTimeZone
                    else -> systemTimeZone
                }
            }
            .stateIn(this, SharingStarted.Eagerly, systemZoneId.id)

    private val systemZoneId: ZoneId get() = TimeZone.getDefault().toZoneId()

    /**
     * Built once, on the first getAllZonesInfo call; each offset is the one in effect at that
     * moment and is never recomputed, even across a DST switch.
     */
    private val allZonesInfo: Lazy<List<TimeZoneInfo>> = lazyNone {
        val now = now()

        ZoneId.getAvailableZoneIds().map { zoneStr ->
            val zoneId = ZoneId.of(zoneStr)
            val offset = now.atZoneSameInstant(zoneId).offset

            TimeZoneInfo(
                name = zoneStr,
                zoneId = zoneId,
                offset = offset,
            )
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {
        context.registerReceiver(timeZoneReceiver, timeChangedIntentFilter())
    }

    /**
     * Falls back twice: an unparsable id such as "Nowhere/City" is replaced by the current
     * timeZone value, and if that also fails, by the system zone.
     */
    fun parseZone(timeZone: String = this.timeZone.value): ZoneId {
        return kotlin.runCatching { ZoneId.of(timeZone) }
            .recoverCatching { ZoneId.of(this.timeZone.value) }
            .getOrDefault(systemZoneId)
    }

    override fun close() {
        coroutineContext.cancel()
        context.unregisterReceiver(timeZoneReceiver)
    }

    fun now(): OffsetDateTime = OffsetDateTime.now(parseZone())

    fun offsetFor(timeZone: String = this.timeZone.value): ZoneOffset {
        val dateTime = now().atZoneSameInstant(parseZone(timeZone))
        return dateTime.offset
    }

    /**
     * A null dateTime yields an empty string; otherwise the instant is shown in the current zone,
     * whatever offset it carried.
     */
    fun format(
        pattern: String,
        dateTime: OffsetDateTime?,
    ): String =
        dateTime?.let { zdt ->
            zdt.format(
                DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
                    .withZone(parseZone()),
            )
        }.orEmpty()

    fun formatForUser(dateTime: OffsetDateTime): String {
        return format(context.timePattern(), dateTime)
    }

    /**
     * Null and 0 both map to null, so the epoch itself is never returned; 1000 becomes 00:00:01
     * UTC shown in the user zone.
     */
    fun fromEpochMillis(millis: Long?): OffsetDateTime? {
        return millis?.takeIf { it != 0L }?.let {
            OffsetDateTime.ofInstant(Instant.ofEpochMilli(it), parseZone(timeZone.value))
        }
    }

    fun currentUserDateTime(): UserDateTime {
        return UserDateTime.createInUserZone(now(), this)
    }

    /**
     * Seconds become milliseconds, e.g. 60 becomes 60000, with the same null and zero rules as
     * fromEpochMillis.
     */
    fun fromEpochSeconds(seconds: Int?): OffsetDateTime? {
        return seconds?.takeIf { it != 0 }?.let {
            OffsetDateTime.ofInstant(
                Instant.ofEpochMilli(it.toDuration(DurationUnit.SECONDS).inWholeMilliseconds),
                parseZone(timeZone.value),
            )
        }
    }

    fun toUserDateTime(dateTime: OffsetDateTime): UserDateTime {
        return UserDateTime.createInUserZone(dateTime, this)
    }

    fun getAllZonesInfo(): List<TimeZoneInfo> {
        return allZonesInfo.value
    }

    private fun createTimeZoneReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            /**
             * Other actions are ignored; writing an unchanged id leaves the state flow as it is,
             * so timeZone does not re-emit.
             */
            override fun onReceive(context: Context?, intent: Intent?) {
                val isTimeZoneSet = intent?.action == Intent.ACTION_TIMEZONE_CHANGED
                val isTimeSet = intent?.action == Intent.ACTION_TIME_CHANGED

                if (isTimeZoneSet || isTimeSet) {
                    zoneIdFlow.value = systemZoneId.id
                }
            }
        }
    }

    companion object
}
