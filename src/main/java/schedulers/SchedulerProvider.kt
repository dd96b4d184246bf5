package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The Rx schedulers the app runs its work on. */
object SchedulerProvider {
    fun io(): Scheduler = Schedulers.io()

    fun background(): Scheduler = Schedulers.computation()

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}

typealias AppSchedulers = SchedulerProvider
