package com.sysabex.yaaniemail.utils.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/* Text, lazy values, preferences, flow timing and Rx chaining helpers. */

// Text

fun String?.orEmpty(): String = this ?: ""

fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

fun String?.normalizeOrEmpty(): String = this?.trim().orEmpty()

/** Unix line endings, no surrounding blanks. */
fun String?.normalizeText(): String = this.orEmpty().replace("\r\n", "\n").replace('\r', '\n').trim()

/** Without control characters (line breaks and tabs stay) and surrounding blanks. */
fun String.sanitize(): String = filter { !it.isISOControl() || it == '\n' || it == '\t' }.trim()

/** A Message-ID in angle brackets, as IMAP searches need it. */
fun String.normalizeMessageId(): String {
    val id = trim()
    return if (id.startsWith("<") && id.endsWith(">")) id else "<${id.trim('<', '>')}>"
}

fun isTagNameValid(tagName: String?): Boolean = !tagName.isNullOrBlank()

/** Single spaces between words, no surrounding blanks. */
fun String.toDisplayName(): String = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString(" ")

/** The first letters of the first and the last word, upper case: "Ada Byron King" gives "AK". */
fun String.toInitials(): String {
    val words = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    if (words.isEmpty()) return ""
    val first = words.first().first()
    val last = if (words.size > 1) words.last().first().toString() else ""
    return (first + last).uppercase()
}

fun Long?.orZero(): Long = this ?: 0L

fun Int?.orZero(): Int = this ?: 0

/** The innermost cause of the chain. */
fun Throwable.rootCause(): Throwable {
    var current = this
    while (true) {
        val cause = current.cause
        if (cause == null || cause === current) return current
        current = cause
    }
}

// Lazy values and delegates; computed on first read, not thread safe.

fun <T> lazyInit(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> simpleLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** A property that holds a nullable value, starting with [initial]. */
class NullableValueDelegate<T>(initial: T?) : ReadWriteProperty<Any?, T?> {
    private var value: T? = initial

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}

fun Context.defaultPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

// Flows

/** [action] as a one-value flow, so a callback can travel inside a combined view state. */
fun <T> T.toActionCallback(): Flow<T> = flowOf(this)

fun <T> Flow<T>.debounceBy(timeoutMillis: Long): Flow<T> = debounce(timeoutMillis)

fun <T> Flow<T>.debounceFlow(timeoutMillis: Long): Flow<T> = debounce(timeoutMillis)

/** At most one value per [periodMillis]; the latest one wins, the first passes at once. */
fun <T> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> = conflate().transform {
    emit(it)
    delay(periodMillis)
}

// Rx

// andThenAction, subscribeOnIo for Completable and doOnUnexpectedError for Single are in RxKt.kt.

/** Runs [action] once this completable has completed. */
fun Completable.completeWith(action: () -> Unit): Completable = andThen(Completable.fromAction(action))

/** The next completable is created only when this one has completed. */
fun Completable.andThenDefer(next: () -> Completable): Completable = andThen(Completable.defer(next))

/** Nothing of this completable runs before subscription. */
fun Completable.defer(): Completable = Completable.defer { this }

fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

fun <T> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())

/** Logs the error with [message] and passes it on, like the Single form in RxKt.kt. */
fun Completable.doOnUnexpectedError(message: (Throwable) -> String): Completable = doOnError { Timber.e(it, message(it)) }

/** The value, or null when the single fails. */
suspend fun <T : Any> Single<T>.awaitSingleSilently(): T? = try {
    await()
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    Timber.w(e, "awaitSingleSilently")
    null
}

fun Completable.logStart(accountId: String, message: (String) -> String): Completable =
    doOnSubscribe { Timber.i(message(accountId)) }

fun Completable.logFinish(accountId: String, message: (String) -> String): Completable =
    doOnComplete { Timber.i(message(accountId)) }

/**
 * Fails with a TimeoutException when this sync does not complete within [SYNC_TIMEOUT_MINUTES]
 * (WorkManager stops background work after ten minutes), then continues with [next].
 */
fun <T : Any> Completable.withSyncTimeout(next: () -> Single<T>): Single<T> =
    timeout(SYNC_TIMEOUT_MINUTES, java.util.concurrent.TimeUnit.MINUTES).andThen(Single.defer(next))

private const val SYNC_TIMEOUT_MINUTES = 9L
