/*
 * Connects Paging's load requests to network fetches through repository.fetchMailList. A refresh
 * fetches from the start unless the repository's listState is Loading. An append fetches the page
 * after the last loaded item. If a load is already running, the append state is kept in lastState
 * and replayed when a fetch started by replayNextPage finishes. Every request is answered with a
 * success that never marks the end of pagination.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxRemoteMediator
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.MailEntity
import search.AdvancedSearchRequest
import io.reactivex.schedulers.Schedulers

/**
 * The same listOption and CompositeDisposable are passed to every fetch this mediator starts.
 */
@OptIn(ExperimentalPagingApi::class)
class MailListRemoteMediator(
    private val repository: MailListRepository,
    private val listOption: AdvancedSearchRequest,
    private val disposable: io.reactivex.disposables.CompositeDisposable
) : RxRemoteMediator<Int, MailEntity>() {

    /** Last [PagingState] that was sent to be operated, but rejected */
    var lastState: PagingState<Int, MailEntity>? = null

    /**
     * The Single emits only after fetchMailList returns. Its success does not report whether the
     * fetch worked, and it errors only if the map body throws.
     */
    override fun loadSingle(
        loadType: LoadType,
        state: PagingState<Int, MailEntity>
    ): Single<MediatorResult> {

        // subscribeOn moves the whole map body, including the fetchMailList call, onto the io
        // scheduler.
        return Single.just(loadType)
            .subscribeOn(Schedulers.io())
            .map {
                when (it) {
                    // While a load is running, a refresh is dropped rather than starting a second
                    // fetch, but it still reports success.
                    LoadType.REFRESH -> {
                        /** If current state of list isn't loading */
                        if (repository.listState.value != LoadState.Loading) {
                            /** Execute refreshing */
                            repository.fetchMailList(
                                option = listOption,
                                after = null,
                                disposable = disposable
                            )
                        }
                    }

                    // Prepend never fetches, so pages are only ever added after the last item.
                    LoadType.PREPEND -> Unit

                    // While busy, only the newest append state is kept. Each save overwrites the
                    // one before it.
                    LoadType.APPEND -> {
                        /** If current state of list is loading */
                        if (repository.listState.value == LoadState.Loading) {
                            /** Save state */
                            lastState = state
                        } else {
                            /** Call next page */
                            replayNextPage(state)
                        }

                    }
                }
                // Passing false means Paging never treats the list as complete and keeps sending
                // APPEND requests.
                MediatorResult.Success(false)
            }

    }

    /** Fetches the page after [state], then replays any append saved in [lastState] meanwhile */
    private fun replayNextPage(state: PagingState<Int, MailEntity>) {
        // Clearing first means only states saved after this fetch starts can trigger another
        // replay. Without it, the same state would be replayed again and again.
        lastState = null
        // If no item is loaded, after is null and the fetch starts from the beginning. onFinished
        // chains the replays, so only one fetch from this path runs at a time.
        repository.fetchMailList(
            option = listOption,
            after = state.lastItemOrNull(),
            disposable = disposable,
            onFinished = {
                lastState?.also { replayNextPage(it) }
            },
        )
    }
}
