package base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the account repositories (mail list, folders, calendar, appointments). It holds the
 * subscriptions a repository starts for itself; [clear] ends them when the account's scope closes.
 * Subclasses that keep other resources override [clear] and call super.
 */
abstract class BaseRepository {
    private val disposables = CompositeDisposable()

    /** Keeps [disposable] until [clear]. */
    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun clear() {
        disposables.clear()
    }
}
