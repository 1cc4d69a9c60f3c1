package app.enhance;

/**
 * Shared cancel flag of the enhance pre-pass: GlBitmapProcessor stops between steps once it is set.
 */
public final class CancelState {
    public static volatile boolean cancelled;

    private CancelState() {
    }
}
