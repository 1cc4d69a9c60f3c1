package android.support.v4.media;

/**
 * The app's own outlined helper (despite the package): a numbered factory token of the video
 * renderer, and a message joined with a value.
 */
public final class a_2 {

    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    public static String join(String message, Object value) {
        return message + value;
    }

    @Override
    public String toString() {
        return "a_2(" + kind + ")";
    }
}
