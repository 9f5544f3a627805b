/* Stand-in for the Flutter engine's answer to a method call: exactly one of these is called. */
package callbacks;

public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
