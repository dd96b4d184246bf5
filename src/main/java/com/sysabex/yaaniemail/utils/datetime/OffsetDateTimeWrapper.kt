/*
 * Holds an OffsetDateTime in a Serializable data class.
 */
package com.sysabex.yaaniemail.utils.datetime

import androidx.annotation.Keep
import java.time.OffsetDateTime
import java.io.Serializable

@Keep
data class OffsetDateTimeWrapper(val dateTime: OffsetDateTime) : Serializable
