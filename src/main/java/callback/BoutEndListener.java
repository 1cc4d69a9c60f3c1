package callback;

/**
 * Receives the result of ending a feedback bout (BoutEndCallback).
 */
public interface BoutEndListener {
}
