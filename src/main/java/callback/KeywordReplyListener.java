package callback;

/**
 * Receives the replies for a keyword (KeywordReplyCallback).
 */
public interface KeywordReplyListener {
}
