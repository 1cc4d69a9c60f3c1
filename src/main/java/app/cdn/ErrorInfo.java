/*
 * Immutable holder that pairs an IOException with an int code and a message, all set once in the
 * constructor.
 */
package app.cdn;

import java.io.IOException;

public final class ErrorInfo {
    public final IOException exception;
    public final int code;
    public final String message;

    public ErrorInfo(IOException exception, int code, String message) {
        this.exception = exception;
        this.code = code;
        this.message = message;
    }
}
