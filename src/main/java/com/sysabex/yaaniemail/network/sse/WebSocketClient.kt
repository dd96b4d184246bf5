/*
 * Opens a server-sent events connection to the configured endpoint and exposes what arrives as a
 * Flowable of SyncAction for EventStream. Subscribing runs connect, which builds an event source
 * whose listener pushes each raw message string into the emitter, and share keeps later
 * subscribers on that one connection. Each string is parsed by
 * WebSocketEventResponse.createFromString and mapped by toItemChange; anything either step rejects
 * is dropped.
 */
package com.sysabex.yaaniemail.network.sse

import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import com.sysabex.yaaniemail.data.models.SyncAction
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import app.network.api.EventStream
import io.reactivex.BackpressureStrategy
import okhttp3.Request
import timber.log.Timber
import com.here.oksse.ServerSentEvent as EventSource
import com.here.oksse.OkSse as EventSourceFactory

class WebSocketClient(
        private val okSee: EventSourceFactory,
        private val webSocketEndpoint: String,
        private val dateTimeProvider: DateTimeProvider
) : EventStream {

    /**
     * Only the latest source is kept: connect closes any previous one before replacing it, and
     * close shuts whichever is current.
     */
    private var eventSource: EventSource? = null

    override val events: Flowable<SyncAction> by lazy {
        // BUFFER queues every message while subscribers lag, so none are discarded.
        Flowable.create<String>(::connect, BackpressureStrategy.BUFFER)
                // Here we are saying that all connected subscribers will be behind the same request.
                // If not set, the new subscribers will trigger another request.
                .share()
                .flatMap { message ->
                    Timber.d("websocket event response $message")
                    // A null from parsing or mapping becomes an empty Flowable, so heartbeats and
                    // unsupported events vanish without ending the stream.
                    WebSocketEventResponse.createFromString(message)?.toItemChange(dateTimeProvider)?.let {
                        Flowable.just(it)
                    } ?: Flowable.empty()
                }
    }

    private fun connect(emitter: FlowableEmitter<String>) {
        connect(createListener(emitter), webSocketEndpoint)
        // Captures the source just created so cancelling this subscription closes that connection
        // even if eventSource is reassigned later.
        val source = eventSource
        emitter.setCancellable { source?.close() }
    }

    private fun connect(listener: EventSource.Listener, endpoint: String) {
        Timber.d("Creating new WebSocket server...")
        eventSource?.close()
        Timber.d("webSocketEndpoint is $endpoint")
        eventSource = okSee.newServerSentEvent(Request.Builder().url(endpoint).build(), listener)
    }

    private fun createListener(emitter: FlowableEmitter<String>): EventSource.Listener {
        return WebSocketEventListener(emitter)
    }

    override fun close() {
        eventSource?.close()
    }
}
