/* Stand-in for the Flutter engine's handler of calls that arrive on a method channel. */
package channels;

import callbacks.ResultCallback;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, ResultCallback result);
}
