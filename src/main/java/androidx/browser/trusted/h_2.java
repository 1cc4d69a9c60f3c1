package androidx.browser.trusted;

/**
 * The app's own outlined string join (despite the package), used for asset paths and URLs.
 */
public final class h_2 {

    public static String join(String first, String second) {
        return first + second;
    }
}
