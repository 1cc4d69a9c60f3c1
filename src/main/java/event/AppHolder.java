package event;

/**
 * EventBus event posted when the enhance model pack is still downloading after the wait time.
 */
public final class AppHolder {
}
