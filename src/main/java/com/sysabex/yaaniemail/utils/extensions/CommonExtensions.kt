package com.sysabex.yaaniemail.utils.extensions

import android.content.res.Resources
import android.text.Spanned
import com.sysabex.yaaniemail.utils.EmailValidator
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/* Small helpers for strings, ids, lists, dimensions and event flows. */

// HTML text; all of them parse like fromHtmlString.

fun String?.fromHtml(): Spanned = fromHtmlString()

fun String?.toSpanned(): Spanned = fromHtmlString()

fun String?.formatHtml(): Spanned = fromHtmlString()

fun String?.htmlToSpanned(): Spanned = fromHtmlString()

fun String?.toHtmlText(): Spanned = fromHtmlString()

fun String?.toSpannedHtml(): Spanned = fromHtmlString()

fun String?.toHtmlSpanned(): Spanned = fromHtmlString()

fun String?.parseHtml(): Spanned = fromHtmlString()

// Text checks

fun String?.isValidEmail(): Boolean = EmailValidator.isValid(this)

fun isEmailValid(email: String?): Boolean = EmailValidator.isValid(email)

fun String?.hasText(): Boolean = !isNullOrBlank()

fun String?.hasContent(): Boolean = !isNullOrBlank()

fun String?.isNonBlank(): Boolean = !isNullOrBlank()

val String?.hasValue: Boolean
    get() = !isNullOrBlank()

fun String?.hasValue(): Boolean = !isNullOrBlank()

fun String?.nullToEmpty(): String = this ?: ""

/** A two-factor code: digits only, not empty. */
fun String?.isValidCode(): Boolean = !isNullOrEmpty() && all { it.isDigit() }

fun String?.isValidTwoFactorCode(): Boolean = isValidCode()

// Ids and lists

fun toIdList(id: String): List<String> = listOf(id)

@JvmName("toIdListOf")
fun String.toIdList(): List<String> = listOf(this)

fun String.asSingletonList(): List<String> = toSingletonList()

fun toEmailList(email: String): List<String> = listOf(email)

/** Splits a comma separated id list, dropping blanks. */
fun String.splitIds(): List<String> = split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** Numbers and strings alike, as strings. */
fun List<Any?>.asStringList(): List<String> = mapNotNull { it?.toString() }

/** A new list where the first item equal to [item] is replaced by [transform] of it. */
fun <T> List<T>.replaceItem(item: T, transform: (T) -> T): List<T> = transformFirst(item, transform)

fun <T> MutableList<T>.replaceAllWith(value: List<T>) = replaceAll(value)

/** A new list where the item at [index] is replaced by [transform] of it. */
fun <T> List<T>.updateAt(index: Int, transform: (T) -> T): List<T> =
    toMutableList().also { it[index] = transform(it[index]) }

fun Boolean.toInt(): Int = booleanToInt()

/** Half of the value, e.g. the middle of a "endless" range. */
fun Int.middle(): Long = this.toLong() / 2

// Dimensions

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun intDpToPx(dp: Int): Int = dp.dp

// Names for logs

fun className(instance: Any): String = instance.javaClass.simpleName

fun Any.tagName(): String = javaClass.simpleName

// Event flows: no replay, a small buffer, tryEmit never suspends and drops the oldest event.

fun <T> createSharedFlow(): MutableSharedFlow<T> =
    MutableSharedFlow(replay = 0, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

fun <T> createEventFlow(): MutableSharedFlow<T> = createSharedFlow()

fun <T> mutableEventFlow(): MutableSharedFlow<T> = createSharedFlow()

fun <T> mutableSharedFlow(): MutableSharedFlow<T> = createSharedFlow()

/** Keeps the last event for late collectors, so [latestValue] can read it. */
fun <T> eventFlow(): MutableSharedFlow<T> =
    MutableSharedFlow(replay = 1, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

fun <T> SharedFlow<T>.latestValue(): T? = replayCache.lastOrNull()

fun String?.toHtml(): Spanned = fromHtmlString()

/** "**bold**" parts of [text] in bold, as [markdownBoldToSpans] does. */
fun parseMarkup(text: String): CharSequence = text.markdownBoldToSpans()
