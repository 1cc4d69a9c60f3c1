package androidx.browser.browseractions;

/**
 * The app's own outlined string join (despite the package): builder + separator + name.
 */
public final class a_2 {

    public static String join(StringBuilder builder, String separator, String name) {
        return builder.append(separator).append(name).toString();
    }
}
