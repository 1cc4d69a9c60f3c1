package callback;

/**
 * Receives the keyword list of the feedback server (KeywordListCallback).
 */
public interface KeywordListListener {
}
