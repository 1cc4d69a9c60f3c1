package prilaren.com.pack.bean;

/**
 * Result of an effect run: onCallback gets the result with a code (0 or 1 success, -1 failure),
 * onProgress the download or render progress from 0 to 1.
 */
public interface FilterCallback<T> {
    void onCallback(T result, int code);

    void onProgress(float progress);
}
