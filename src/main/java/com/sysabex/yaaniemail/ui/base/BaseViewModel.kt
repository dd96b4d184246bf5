/*
 * Base view model that owns a CompositeDisposable cleared in onCleared, provides an RxJava retry
 * policy with exponential delays, and adds helpers that share flows in viewModelScope. With the
 * defaults 2.0 and 3, the retry waits are 2, 4 and 8 seconds (base to the power of the attempt,
 * times 1000 ms), and a fourth error is passed downstream. The flow helpers default to
 * SharingStarted.Lazily, so upstream collection begins with the first subscriber and lasts until
 * viewModelScope is cancelled when the view model is cleared.
 */
package com.sysabex.yaaniemail.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.reactivestreams.Publisher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import timber.log.Timber

abstract class BaseViewModel : ViewModel(), KoinComponent {

    protected val compositeDisposable: CompositeDisposable by lazy(::CompositeDisposable)

    /**
     * A null disposable is ignored.
     */
    fun addDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Retries through retryWithBackoff(base, maxRetries) with arguments 2.0 and 3.
     */
    fun retryWithBackoff(): Function<Flowable<Throwable>, Publisher<*>> =
        retryWithBackoff(2.0, 3)

    // Retries up to maxRetries times, waiting base^attempt seconds before each attempt; the
    // error after the last attempt is passed on.
    private fun retryWithBackoff(base: Double, maxRetries: Int): Function<Flowable<Throwable>, Publisher<*>> =
        Function { errors ->
            errors.zipWith(Flowable.range(1, maxRetries + 1)) { error, attempt -> error to attempt }
                .flatMap { (error, attempt) ->
                    if (attempt > maxRetries) Flowable.error<Long>(error)
                    else Flowable.timer((Math.pow(base, attempt.toDouble()) * 1000).toLong(), TimeUnit.MILLISECONDS)
                }
        }

    override fun onCleared() {
        Timber.i("Clearing ${currentClassName}")
        super.onCleared()
        // Disposes every subscription that was added through addDisposable.
        compositeDisposable.clear()
    }

    /**
     * With replay 1, a new collector gets the most recent value at once.
     */
    fun <T> Flow<T>.shareInViewModel(
        started: SharingStarted = SharingStarted.Lazily,
        replay: Int = 1
    ): SharedFlow<T> = shareIn(viewModelScope, started, replay)

    /**
     * Until the upstream emits, collectors see initialValue.
     */
    fun <T> Flow<T>.stateInViewModel(
        initialValue: T,
        started: SharingStarted = SharingStarted.Lazily
    ): StateFlow<T> = stateIn(viewModelScope, started, initialValue)
}
