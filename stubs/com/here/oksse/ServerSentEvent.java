// Stand-in for HERE's oksse (com.here.oksse, not served by any registry): one server-sent event
// stream. Only the members the app calls.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

public interface ServerSentEvent {

    /** Stops the stream; no reconnection follows. */
    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        void onComment(ServerSentEvent sse, String comment);

        /** The server asked for another reconnection delay; return true to accept it. */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /** The stream failed or ended; return true to reconnect after the retry delay. */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        /** Called before each reconnection; returns the request to send. */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
