/*
 * Builds the argument map from alternating keys and values, dispatches through MethodChannel and
 * records which callback fired. Dispatch runs synchronously, so the fields are filled on return
 * unless the handler keeps the callback for later, as a pending pick does.
 */
package com.hashcore.toolkit;

import callbacks.ResultCallback;

import channels.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** Calls a method over a channel as the UI side does, and records the answer it gets. */
final class Answer implements ResultCallback {
    boolean answered;
    Object value;
    String errorCode;
    boolean notImplemented;

    static Answer call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // An odd number of arguments throws ArrayIndexOutOfBoundsException, and every key must be
        // a String.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        MethodChannel.invokeMethod(channel, method, arguments, answer);
        return answer;
    }

    @Override
    public void success(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answered = true;
        errorCode = code;
    }

    @Override
    public void notImplemented() {
        answered = true;
        notImplemented = true;
    }
}
