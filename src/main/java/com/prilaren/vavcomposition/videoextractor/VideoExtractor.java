package com.prilaren.vavcomposition.videoextractor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Thin wrapper over a native extractor. Every call passes nativeHandle, which is created once in
 * the constructor and never replaced.
 */
public class VideoExtractor {

    public final long nativeHandle;

    public VideoExtractor() {
        nativeHandle = nativeSetup();
    }

    private native long nativeSetup();

    private native void setDataSourceFd(long nativeHandle, FileDescriptor fd, long offset, long length);

    private native void setDataSource(long nativeHandle, String path);

    private native String extractMetadata(long nativeHandle, String key);

    private native long getDuration(long nativeHandle);

    private native int[] native_getSampleAspectRatio(long nativeHandle);

    private native void release(long nativeHandle);

    /**
     * @param path The path of the input media file.
     */
    public final void setPath(String path) {
        setDataSource(nativeHandle, path);
    }

    /**
     * @param fd the FileDescriptor for the file you want to play
     */
    public final void setFileDescriptor(FileDescriptor fd) {
        // Starts at offset 0 with a very large length, so the native side reads the descriptor
        // through to its end.
        setDataSourceFd(nativeHandle, fd, 0, 0x7ffffffffffffffL);
    }


    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri     the Content URI of the data you want to play
     */
    public final void setSource(Context context, Uri uri) {
        if (uri == null)
            throw new IllegalArgumentException();

        String scheme = uri.getScheme();
        // A null scheme or "file" falls through to the plain path at the end. Any other scheme is
        // opened through the ContentResolver.
        if (scheme != null && !scheme.equals("file")) {
            AssetFileDescriptor fd = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                try {
                    fd = resolver.openAssetFileDescriptor(uri, "r");
                } catch (FileNotFoundException ex) {
                    // A provider that cannot supply the content is reported as
                    // IllegalArgumentException, not FileNotFoundException.
                    throw new IllegalArgumentException();
                }
                if (fd == null) {
                    throw new IllegalArgumentException();
                }

                FileDescriptor fileDescriptor = fd.getFileDescriptor();

                if (!fileDescriptor.valid()) {
                    throw new IllegalArgumentException();
                }
                // A negative declared length means the length is unknown, so the whole descriptor
                // is read. Otherwise only the declared slice from its start offset is passed.
                if (fd.getDeclaredLength() < 0) {
                    setFileDescriptor(fileDescriptor);
                } else {
                    setDataSourceFd(nativeHandle, fileDescriptor, fd.getStartOffset(), fd.getDeclaredLength());
                }
                // The finally block still runs before this return and closes fd after the native
                // side has been handed the descriptor.
                return;
            } catch (SecurityException ignored) {

            } finally {
                // fd is closed on every path: success, the thrown IllegalArgumentExceptions, and
                // the SecurityException fallback.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Access to the provider was denied: hand the Uri string to the native side instead
            setDataSource(nativeHandle, uri.toString());
            return;
        }
        setDataSource(nativeHandle, uri.getPath());
    }

    /**
     * @param key the metadata key.
     */
    public final String getMetadata(String key) {
        return extractMetadata(nativeHandle, key);
    }

    public final long getDuration2() {
        return getDuration(nativeHandle);
    }

    public final int[] getSampleAspectRatio() {
        return native_getSampleAspectRatio(nativeHandle);
    }

    /**
     * Releases the native extractor. Nothing else in this class calls release, and finalize does
     * not.
     */
    public final void close() {
        release(nativeHandle);
    }

    @Override
    public final void finalize() {
        try {
            super.finalize();
        } catch (Throwable thrown) {
            // Passes the Throwable on unchanged. rethrow never returns, so the throw only
            // satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    /* method called from native */
    private void onFrameGot(byte[] frameMetadata) {

    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
