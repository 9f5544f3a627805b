/*
 * Stand-in for the Flutter engine's method call, which no registry here serves: a method name and
 * the call's argument map.
 */
package channels;

import java.util.Map;

public final class MethodCall {
    public final String method;
    /**
     * This field is private and map-typed here, whereas Flutter's MethodCall exposes a public
     * arguments field of any type.
     */
    private final Map<String, ?> arguments;

    public MethodCall(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when there is none. */
    public Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
