package touch;

/**
 * Listener of a SlideShifter: onTouchStart may veto sliding for the gesture that begins, onStageChanging
 * reports a drag across stages, onStageSelected the stage chosen on release.
 */
public interface ResultPageListener {

    boolean onTouchStart();

    void onStageChanging();

    void onStageSelected(int stage);
}
