/*
 * Picks the later or earlier of two UserDateTime values and wraps java.time values in serializable
 * holders.
 */
package com.sysabex.yaaniemail.utils.datetime

import java.time.LocalDate
import java.time.OffsetDateTime

/**
 * A null receiver yields the argument; on a tie the receiver is kept.
 */
infix fun UserDateTime?.laterOf(dateTime: UserDateTime): UserDateTime {
    return if (this == null || this < dateTime) dateTime else this
}

infix fun UserDateTime?.earlierOf(dateTime: UserDateTime): UserDateTime {
    return if (this == null || this > dateTime) dateTime else this
}

fun LocalDate.toLocalDateWrapper(): LocalDateWrapper = LocalDateWrapper(this)

fun OffsetDateTime.toOffsetDateTimeWrapper(): OffsetDateTimeWrapper = OffsetDateTimeWrapper(this)
