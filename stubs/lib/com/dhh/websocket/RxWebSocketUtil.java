/*
 * Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry here serves. Opens an
 * OkHttp WebSocket per subscription and emits, on the main thread, one WebSocketInfo when it opens
 * and one per text message; the stream ends when the socket closes or fails, and unsubscribing
 * closes the socket.
 */
package com.dhh.websocket;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Each subscription opens its own OkHttp socket. The socket's callbacks are reposted to the main
 * looper and are dropped once the subscriber has unsubscribed. A failure only completes the stream
 * in this stub, with no error passed on.
 */
public class RxWebSocketUtil {
    private static final RxWebSocketUtil INSTANCE = new RxWebSocketUtil();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();

    public static RxWebSocketUtil getInstance() {
        return INSTANCE;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public Observable<WebSocketInfo> getWebSocketInfo(final String url) {
        return Observable.create(new Observable.OnSubscribe<WebSocketInfo>() {
            @Override
            public void call(final Subscriber<? super WebSocketInfo> subscriber) {
                final WebSocket socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        emit(subscriber, new WebSocketInfo(webSocket, null));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        emit(subscriber, new WebSocketInfo(webSocket, text));
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        end(subscriber);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        end(subscriber);
                    }
                });
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        socket.close(1000, null);
                    }
                }));
            }
        });
    }

    private void emit(final Subscriber<? super WebSocketInfo> subscriber, final WebSocketInfo info) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(info);
                }
            }
        });
    }

    private void end(final Subscriber<? super WebSocketInfo> subscriber) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
