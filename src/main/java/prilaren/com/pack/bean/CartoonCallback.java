package prilaren.com.pack.bean;

/**
 * Result of a cartoon step (upload, commit, download, background load): code 1 success, -1 failure.
 */
public interface CartoonCallback {
    void onCallback(Object result, int code);
}
