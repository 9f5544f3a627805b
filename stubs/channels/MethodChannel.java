/*
 * Stand-in for the Flutter engine's method channel. Handlers are registered by channel name, and
 * invokeMethod plays the UI side's part: it calls a method on a channel by name.
 */
package channels;

import callbacks.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class MethodChannel {
    /**
     * Static and keyed by name alone, unlike Flutter, where each channel needs a BinaryMessenger
     * that holds its handler.
     */
    private static final Map<String, MethodCallHandler> HANDLERS = new HashMap<>();

    private final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    /** Registers the handler for this channel's name; null unregisters it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        HANDLERS.put(name, handler);
    }

    /** Calls method on the channel named channel, answering notImplemented where no handler is registered. */
    public static void invokeMethod(String channel, String method, Map<String, ?> arguments, ResultCallback callback) {
        MethodCallHandler handler = HANDLERS.get(channel);
        if (handler == null) {
            callback.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), callback);
    }
}
