package com.dw.xjtest.utils;

/**
 * EventBus message: which download or insert has ended (e.g. "insertLineEnd").
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
