// Stand-in for the consent SDK's FormError (Google UMP): the message of a failure.
package consent;

public final class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
