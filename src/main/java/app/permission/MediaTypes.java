/*
 * Holds fixed lists of video and image subtype strings shared as constants.
 */
package app.permission;

import java.util.Arrays;
import java.util.List;

public final class MediaTypes {

    public static final List<String> VIDEO_SUBTYPES;
    public static final List<String> IMAGE_SUBTYPES;

    static {
        // Arrays.asList gives fixed-size lists: set works, but add or remove throws
        // UnsupportedOperationException.
        VIDEO_SUBTYPES = Arrays.asList("mp4", "avi", "x-msvideo", "3gpp", "webm", "quicktime");
        IMAGE_SUBTYPES = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp");
    }
}
