package fenvinia;

/**
 * Spacing of the app-open ad: after one was shown, the next waits at least INTERVAL_MS.
 */
public final class IntervalChecker {
    public static final long INTERVAL_MS = 30 * 60 * 1000L;

    /** Whether now is less than INTERVAL_MS after last (a last of 0 means never). */
    public static boolean isWithinInterval(long last, long now) {
        return last > 0 && now - last >= 0 && now - last < INTERVAL_MS;
    }
}
