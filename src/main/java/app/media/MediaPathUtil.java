package app.media;

/**
 * Paths of media sources: file paths, asset paths or content:// URIs.
 */
public final class MediaPathUtil {

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }
}
