package callback;

/**
 * Receives a page of feedback messages (MsgLoadCallback).
 */
public interface MsgLoadListener {
}
