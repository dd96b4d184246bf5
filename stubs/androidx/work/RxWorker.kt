// Stand-in for androidx.work.RxWorker of work-rxjava2 (no registry serves that artifact here).
// A ListenableWorker whose work is the Single that createWork() returns, run on the worker's background executor.
package androidx.work

import android.content.Context
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class RxWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    private var disposable: Disposable? = null

    /** The work of this worker; its value is the result of the work. */
    abstract fun createWork(): Single<Result>

    /** The scheduler createWork() is subscribed on: the worker's background executor. */
    protected open fun getBackgroundScheduler(): Scheduler = Schedulers.from(backgroundExecutor, false)

    override fun startWork(): ListenableFuture<Result> {
        val future = SettableFuture.create<Result>()
        disposable = createWork()
            .subscribeOn(getBackgroundScheduler())
            .subscribe({ future.set(it) }, { future.setException(it) })
        future.addListener({ if (future.isCancelled) disposable?.dispose() }, backgroundExecutor)
        return future
    }

    override fun onStopped() {
        disposable?.dispose()
        disposable = null
    }
}
