package resources;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    private Closeables() {
    }

    /**
     * Closes the closeable, which may be null. When a cause is given, a failure to close is added
     * to the cause as suppressed instead of thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
