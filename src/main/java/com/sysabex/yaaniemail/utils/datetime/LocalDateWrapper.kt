/*
 * Holds a LocalDate in a Serializable data class.
 */
package com.sysabex.yaaniemail.utils.datetime

import androidx.annotation.Keep
import java.time.LocalDate
import java.io.Serializable

@Keep
data class LocalDateWrapper(val localDate: LocalDate) : Serializable
