/*
 * Runs suspend blocks one at a time behind a mutex, tracking each one as a UUID-keyed job in a
 * state flow whose emptiness drives busyState. enqueue builds a lazy job, hooks its removal to
 * completion, adds it to the set and awaits it. Closing the owning scope cancels every job.
 */
package com.sysabex.yaaniemail.mails.maillist.operations

import logging.AppLogger
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import scope.Scope
import scope.ScopeCloseCallback

class MailOperationTunneler(
    private val coroutineScope: CoroutineScope = defaultCoroutineScope(),
) : OperationTunneler, ScopeCloseCallback {
    private val mutex = Mutex()
    /**
     * Jobs currently tracked, keyed by the UUID derived from their id, and changed only through
     * compare-and-set retry loops.
     */
    private val jobs = MutableStateFlow<Set<Pair<UUID, Job>>>(emptySet())
    /**
     * Shared eagerly, so it holds a current value before anyone collects; it is true while at
     * least one job is tracked.
     */
    override val busyState: StateFlow<Boolean> = jobs.map { it.isNotEmpty() }
        .distinctUntilChanged()
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = jobs.value.isNotEmpty()
        )

    init {
        busyState
            .onEach { isBusy ->
                AppLogger.e("current tunneler state isBusy = $isBusy")

            }
            .launchIn(coroutineScope)
    }

    override fun onScopeClose(scope: Scope) {
        // Cancels every job started in this scope, including the busyState sharing and the logging
        // collector.
        coroutineScope.coroutineContext.cancel()
    }

    /**
     * All three outcomes remove the job the same way; only the log suffix differs.
     */
    private fun <T> Deferred<T>.onFinishedCallback(tag: Serializable): (Throwable?) -> Unit {
        return { e: Throwable? ->
            when (e) {
                null -> {
                    removeJobAndLog(this, tag, "on completion")
                }

                is CancellationException -> {
                    removeJobAndLog(this, tag, "on cancel")
                }

                else -> {
                    removeJobAndLog(this, tag, "on fail")
                }
            }
        }
    }

    override suspend fun <T> enqueue(jobId: String, block: suspend () -> T): T {
        // The lock is held until await returns, so a second enqueue waits until the first block
        // has finished.
        return mutex.withLock {
            // A name-based UUID is deterministic: every call with jobId "sync" maps to the same
            // UUID, which is how repeated ids are matched.
            val uuid = UUID.nameUUIDFromBytes(jobId.toByteArray())
            // An empty id is logged by its UUID instead
            val tag: Serializable = if (jobId.isEmpty()) uuid else jobId

            // With a lazy start the block does not run until await, so a job canceled before then
            // never runs.
            val job = coroutineScope.async(
                start = CoroutineStart.LAZY,
                block = { block() }
            )

            // Registered before the job starts, so the job leaves the set whichever way it ends.
            job.invokeOnCompletion(job.onFinishedCallback(tag))
            while (true) {
                val currentSet = jobs.value
                val old = currentSet.find { it.first == uuid }
                val updatedSet = currentSet.toMutableSet()
                // A job with the same id replaces the previous one, which gets canceled
                if (updatedSet.removeIf { (id, _) -> id == uuid }) {
                    AppLogger.e("jobId [$tag] was removed")
                    old?.let { (_, oldJob) ->
                        AppLogger.e("jobId [$tag] was canceled")
                        oldJob.cancel()
                    }
                }

                AppLogger.e("jobId [$tag] was added")
                updatedSet.add(uuid to job)
                // Retries if jobs changed between the read and the write, for example when a
                // completion handler removes a job.
                if (jobs.compareAndSet(currentSet, updatedSet)) {
                    break
                }
            }
            AppLogger.i("jobId [$tag] --> start")
            // Starts the lazy job and suspends until it ends; a failure or cancellation is thrown
            // from here, and withLock still releases the mutex.
            val result = job.await()
            AppLogger.i("jobId [$tag] <-- end")
            result
        }
    }

    private fun <T> removeJobAndLog(job: Deferred<T>, tag: Serializable, resultMessagePostfix: String) {
        while (true) {
            val currentSet = jobs.value
            val updatedSet = currentSet.toMutableSet()
            // Matches by job rather than UUID, so a newer job that shares the same id stays in the
            // set.
            if (updatedSet.removeIf { (_, setJob) -> setJob == job }) {
                AppLogger.i("jobId [$tag] was removed $resultMessagePostfix")
            } else {
                AppLogger.e("jobId [$tag] doesn't exists $resultMessagePostfix")
            }
            if (jobs.compareAndSet(currentSet, updatedSet)) {
                return
            }
        }
    }
}
