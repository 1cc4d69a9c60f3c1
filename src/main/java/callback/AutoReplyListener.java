package callback;

/**
 * Receives the auto-reply list of the feedback server (AutoReplyCallback).
 */
public interface AutoReplyListener {
}
