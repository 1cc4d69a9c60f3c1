package app.net;

import android.text.TextUtils;

import java.net.URI;

/**
 * The one run-time setting that points the cartoon server, the CDN and the feedback server at a
 * local server: the system property "calvinia.server" (or the environment variable
 * CALVINIA_SERVER), e.g. "http://localhost:8790/". Unset, every URL keeps the host it names.
 */
public final class ServerSetting {

    public static final String PROPERTY = "calvinia.server";
    public static final String ENV = "CALVINIA_SERVER";

    private ServerSetting() {
    }

    /**
     * Read on every call, so a value set after start-up takes effect. Always ends in "/".
     */
    public static String localBase() {
        String base = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(base)) {
            base = System.getenv(ENV);
        }
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Replaces the scheme and host of url by the local base and keeps path and query, e.g.
     * "https://src.primary.example/face/gzy/v.json?v=1" -> "http://localhost:8790/face/gzy/v.json?v=1".
     * Returns url unchanged when the setting is unset or url is not absolute.
     */
    public static String resolve(String url) {
        String base = localBase();
        if (base == null || TextUtils.isEmpty(url) || url.startsWith(base)) {
            return url;
        }
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || uri.getRawAuthority() == null) {
                return url;
            }
            String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
            while (rest.startsWith("/")) {
                rest = rest.substring(1);
            }
            return base + rest;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
