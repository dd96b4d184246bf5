/*
 * Bridges event-source callbacks to Rx and the app EventBus: message data goes to the emitter,
 * while connection changes are broadcast as ConnectionEvent values. Opening posts Connected;
 * closing and each retry callback post Disconnected. The retry hooks answer true and hand back the
 * original request, so reconnect attempts reuse the same request.
 */
package com.sysabex.yaaniemail.network.sse

import io.reactivex.FlowableEmitter
import events.ConnectionEvent
import events.EventBus
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import com.here.oksse.ServerSentEvent as EventSource

class WebSocketEventListener(private val emitter: FlowableEmitter<String>) : EventSource.Listener {

    override fun onMessage(eventSource: EventSource?, id: String?, type: String?, data: String?) {
        Timber.i("----webSocketEventListener: onMessage $data")
        // Null data is skipped, so only non-null message bodies reach the stream.
        data?.let(emitter::onNext)
    }

    override fun onOpen(eventSource: EventSource?, response: Response?) {
        Timber.d("webSocketEventListener: onOpen")
        EventBus.post(ConnectionEvent.Connected)
    }

    override fun onRetryTime(sse: EventSource?, milliseconds: Long): Boolean {
        Timber.d("webSocketEventListener: onRetryTime")
        EventBus.post(ConnectionEvent.Disconnected)
        // Returning true lets the event source go ahead with its retry timing.
        return true
    }

    override fun onClosed(eventSource: EventSource?) {
        Timber.d("webSocketEventListener: onClosed")
        EventBus.post(ConnectionEvent.Disconnected)
    }

    override fun onComment(eventSource: EventSource?, comment: String?) {
        Timber.d("webSocketEventListener: onComment")
    }

    /**
     * Returning true asks the event source to keep retrying after an error.
     */
    override fun onRetryError(sse: EventSource?, throwable: Throwable?, response: Response?): Boolean {
        Timber.d("webSocketEventListener: onRetryError $throwable")
        EventBus.post(ConnectionEvent.Disconnected)
        return true
    }

    override fun onPreRetry(sse: EventSource?, originalRequest: Request?): Request {
        Timber.d("webSocketEventListener: onPreRetry")
        EventBus.post(ConnectionEvent.Disconnected)
        // The original request is resent unchanged; it must be non-null, or the !! throws.
        return originalRequest!!
    }
}
