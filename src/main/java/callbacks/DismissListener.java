package callbacks;

/**
 * Told when a full-screen (pop) ad closes.
 */
public interface DismissListener {
    void onDismiss();
}
