/*
 * Bundles the header parsers, an ImageQuery, a BufferPool and a ContentResolver into one holder
 * whose final fields are set once in the constructor; the parser list is stored as the same object
 * passed in.
 */
package app.loader.data;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.play.core.assetpacks.d_2;

import java.util.ArrayList;
import java.util.List;

import pool.BufferPool;

public final class ImageLoadData {

    public final ImageQuery hubTime;
    public final BufferPool arrayPool;
    public final ContentResolver resolver;
    public final List<ImageHeaderParser> headerParsers;

    static {
        // Loading this class builds one d_2 instance and discards it.
        new d_2();
    }

    public ImageLoadData(ArrayList<ImageHeaderParser> headerParsers, ImageQuery hubTime,
                         BufferPool arrayPool, ContentResolver resolver) {
        this.hubTime = hubTime;
        this.arrayPool = arrayPool;
        this.resolver = resolver;
        this.headerParsers = headerParsers;
    }
}
