/*
 * Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry here serves: one
 * event of a socket, carrying the socket and, for a text message, its text.
 */
package com.dhh.websocket;

import okhttp3.WebSocket;

public class WebSocketInfo {
    private final WebSocket webSocket;
    private final String string;

    public WebSocketInfo(WebSocket webSocket, String string) {
        this.webSocket = webSocket;
        this.string = string;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public String getString() {
        return string;
    }
}
