package com.sysabex.yaaniemail.widgets

import android.view.View
import com.sysabex.yaaniemail.utils.extensions.onErrorSuspend
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Click listener that emits clicks to a [PublishSubject], limited by a threshold
 * interval (700ms by default), and passes them on to [onThrottledClick].
 */
abstract class ThrottledClickListener(thresholdInMilliseconds: Long = 700) : View.OnClickListener {
    private val clickSubject: PublishSubject<View> = PublishSubject.create()

    init {
        // Set up once at construction; every onClick feeds this same stream.
        clickSubject
            .throttleFirst(thresholdInMilliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::onThrottledClick)
            .onErrorSuspend()
            .subscribe()
    }

    override fun onClick(view: View?) {
        // Null views are dropped, so onClicked always gets a non-null view.
        view?.let { clickSubject.onNext(it) }
    }

    abstract fun onThrottledClick(view: View)
}
