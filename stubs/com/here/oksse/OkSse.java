// Stand-in for HERE's oksse (com.here.oksse, not served by any registry): opens server-sent event
// streams (text/event-stream) over OkHttp, parses the events and reconnects after failures as the
// listener decides. Only the members the app calls.
package com.here.oksse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class OkSse {

    private final OkHttpClient client;

    public OkSse(OkHttpClient client) {
        // Events may be minutes apart: no read timeout on the stream.
        this.client = client.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    }

    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        RealServerSentEvent sse = new RealServerSentEvent(client, request, listener);
        sse.connect();
        return sse;
    }

    private static final class RealServerSentEvent implements ServerSentEvent {
        private final OkHttpClient client;
        private final ServerSentEvent.Listener listener;
        private Request request;
        private volatile Call call;
        private volatile boolean closed;
        private long retryMillis = 1000;
        private String lastEventId;

        RealServerSentEvent(OkHttpClient client, Request request, ServerSentEvent.Listener listener) {
            this.client = client;
            this.request = request;
            this.listener = listener;
        }

        void connect() {
            if (closed) return;
            Request.Builder builder = request.newBuilder().header("Accept", "text/event-stream");
            if (lastEventId != null) builder.header("Last-Event-ID", lastEventId);
            Call newCall = client.newCall(builder.build());
            call = newCall;
            Thread reader = new Thread(() -> run(newCall), "OkSse");
            reader.setDaemon(true);
            reader.start();
        }

        private void run(Call currentCall) {
            Response response = null;
            Throwable failure;
            try {
                response = currentCall.execute();
                if (!response.isSuccessful()) {
                    failure = new IOException("Unexpected response " + response.code());
                } else {
                    listener.onOpen(this, response);
                    ResponseBody body = response.body();
                    read(body.source());
                    failure = new IOException("Stream ended");
                }
            } catch (Throwable t) {
                failure = t;
            } finally {
                if (response != null) response.close();
            }
            if (closed) return;
            if (listener.onRetryError(this, failure, response)) {
                try {
                    Thread.sleep(retryMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                if (closed) return;
                request = listener.onPreRetry(this, request);
                connect();
            } else {
                close();
            }
        }

        private void read(BufferedSource source) throws IOException {
            StringBuilder data = new StringBuilder();
            String id = null;
            String event = null;
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        data.setLength(data.length() - 1);
                        if (id != null) lastEventId = id;
                        listener.onMessage(this, id, event, data.toString());
                    }
                    data.setLength(0);
                    event = null;
                    continue;
                }
                if (line.startsWith(":")) {
                    listener.onComment(this, line.substring(1).trim());
                    continue;
                }
                int colon = line.indexOf(':');
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) value = value.substring(1);
                switch (field) {
                    case "data":
                        data.append(value).append('\n');
                        break;
                    case "event":
                        event = value;
                        break;
                    case "id":
                        id = value;
                        break;
                    case "retry":
                        try {
                            long millis = Long.parseLong(value.trim());
                            if (listener.onRetryTime(this, millis)) retryMillis = millis;
                        } catch (NumberFormatException ignored) {
                            // not a number: the field is ignored, as the event-stream format says
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            Call current = call;
            if (current != null) current.cancel();
            listener.onClosed(this);
        }
    }
}
