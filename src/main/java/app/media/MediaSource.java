/*
 * Describes one media item by probing it once, in the constructor, for size, aspect, rotation,
 * duration, frame rate and audio presence. The type selects the probe. Video uses VideoExtractor
 * with a MediaExtractor fallback, plus MediaMetadataRetriever for audio presence. GIFs use
 * BitmapUtil and GifAnimationMetaData, still images use BitmapUtil alone, and audio uses
 * MediaMetadataRetriever with a MediaPlayer fallback. Probe failures are caught and kept in
 * exception instead of escaping, and exists2 later rechecks that the source can still be opened.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.AppHolder;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.vavcomposition.videoextractor.VideoExtractor;

import app.imageutil.BitmapUtil;
import app.media.MediaPathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;

import pl.droidsonroids.gif.GifAnimationMetaData;

public final class MediaSource {
    /**
     * Excluded from Jackson serialization. It is non-null only when the constructor's probe threw,
     * and then the other fields hold whatever was gathered before the failure.
     */
    @JsonIgnore
    public Exception exception;
    public MediaType type;
    public String path;
    /**
     * Origin of path: 0 for a file path or content URI, 1 for an asset name, 2 for a raw resource
     * id. exists2 accepts all three, while the video probe accepts only 0 and 1.
     */
    public int kind;
    public int width;
    public int height;
    /**
     * Width over height. Each branch writes it straight to this field rather than through the
     * finally block, so it stays 0 if a probe throws before reaching it.
     */
    public float aspect;
    public float rotDegree;
    /**
     * Microseconds, copied from durUs.
     */
    public long durationUs;
    public double frameRate;
    /**
     * Truncated 1e6 / frameRate: 30 fps gives 33333, and a rate of zero gives Long.MAX_VALUE.
     */
    public long frameIntervalUs; // us 帧间隔时间
    public boolean hasAudio;

    /**
     * Leaves every field at its default: null type, path and exception, and zero or false
     * elsewhere.
     */
    public MediaSource() {

    }

    /**
     * Results are collected in locals and copied to the fields in the finally block, so the fields
     * are written once whether the probe succeeds or throws. Any Exception is logged and stored in
     * exception rather than propagated. This includes the RuntimeException for an unsupported
     * video kind, UnsupportedTypeException for an unhandled type, and the NullPointerException a
     * null type raises in the switch.
     */
    public MediaSource(MediaType type, String path, int from) {
        this.type = type;
        this.path = path;
        this.kind = from;

        int w = 0;
        int h = 0;
        long durUs = 0;
        double fps = 0;
        float degree = 0;
        boolean hasAudio = false;
        long l = 0L;
        try {
            switch (type) {
                case VIDEO: {
                    // only file paths / content uris (0) and assets (1) are handled
                    if (kind == 1 || kind == 0) {
                        VideoExtractor extractor = new VideoExtractor();
                        AssetFileDescriptor assetFd = null;
                        // Preset rate, kept when the container has no framerate entry or, on the
                        // fallback path, when the format lacks KEY_FRAME_RATE.
                        fps = 30;
                        try {
                            try {
                                if (kind == 1) {
                                    assetFd = AppHolder.context.getAssets().openFd(path);
                                    extractor.setFileDescriptor(assetFd.getFileDescriptor());
                                } else if (MediaPathUtil.isContentUri(path)) {
                                    extractor.setSource(AppHolder.context, Uri.parse(path));
                                } else {
                                    extractor.setPath(path);
                                }
                                int[] ratio = extractor.getSampleAspectRatio();

                                w = Integer.parseInt(extractor.getMetadata("video_width"));
                                h = Integer.parseInt(extractor.getMetadata("video_height"));
                                // This applies the sample aspect ratio to the coded size. When
                                // ratio[0] < ratio[1], the height is stretched: 576 high at 1:2
                                // gives h = 1152. Otherwise the width is stretched: 720 wide at
                                // 16:15 gives w = 768; 1:1 keeps the coded size.
                                if (ratio != null && ratio[0] != 0 && ratio[1] != 0) {
                                    float ratioF = 1f * ratio[0] / ratio[1];
                                    if (ratio[0] < ratio[1]) {
                                        h = (int) (h / ratioF);
                                    } else {
                                        w = (int) (w * ratioF);
                                    }
                                }
                                // Float division, so a zero height gives infinity or NaN here
                                // instead of throwing.
                                aspect = 1f * w / h;

                                String string = extractor.getMetadata("rotate");
                                if (!TextUtils.isEmpty(string)) {
                                    degree = Float.parseFloat(string);
                                }

                                durUs = extractor.getDuration2();

                                string = extractor.getMetadata("framerate");
                                if (!TextUtils.isEmpty(string)) {
                                    fps = Double.parseDouble(string);
                                }
                            } catch (Exception e) {
                                Log.d("MediaMetadata", "MediaMetadata: ", e);
                                // Any failure in the primary extractor, such as a missing or
                                // non-numeric width entry, lands here and reprobes with
                                // MediaExtractor. The first track whose MIME starts with video is
                                // used. w, h, aspect and durUs are overwritten, and no sample
                                // aspect ratio is applied on this path.
                                MediaExtractor extractor2 = new MediaExtractor();
                                try {
                                    if (kind == 1) {
                                        AssetFileDescriptor fd = AppHolder.context.getAssets().openFd(path);
                                        extractor2.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                                        // The descriptor is closed once setDataSource has
                                        // returned. The same pattern repeats for each
                                        // descriptor-based source below.
                                        fd.close();
                                    } else if (MediaPathUtil.isContentUri(path)) {
                                        ParcelFileDescriptor pfd = AppHolder.context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                                        if (pfd != null) {
                                            extractor2.setDataSource(pfd.getFileDescriptor());
                                            pfd.close();
                                        }
                                    } else {
                                        extractor2.setDataSource(path);
                                    }
                                    int index = -1;
                                    for (int i = 0; i < extractor2.getTrackCount(); i++) {
                                        MediaFormat mf = extractor2.getTrackFormat(i);
                                        if (mf.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index < 0) {
                                        throw new Exception("No track found for video");
                                    }
                                    extractor2.selectTrack(index);
                                    MediaFormat format = extractor2.getTrackFormat(index);
                                    w = format.getInteger(MediaFormat.KEY_WIDTH);
                                    h = format.getInteger(MediaFormat.KEY_HEIGHT);
                                    aspect = 1f * w / h;
                                    // rotation-degrees is read only on API 23 and above. Otherwise
                                    // degree keeps 0 or whatever the primary path had already
                                    // parsed.
                                    if (format.containsKey("rotation-degrees") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        degree = format.getInteger("rotation-degrees");
                                    }
                                    durUs = format.getLong(MediaFormat.KEY_DURATION);
                                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                        fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                                    }
                                } finally {
                                    extractor2.release();
                                }
                            }
                        } finally {
                            // Runs after either the primary or the fallback probe, so the
                            // VideoExtractor and any asset descriptor are released whichever path
                            // produced the values.
                            extractor.close();
                            if (assetFd != null) {
                                assetFd.close();
                            }
                        }

                        // Audio presence needs a separate retriever. If this part throws, w, h and
                        // durUs already sit in locals and still reach the fields. frameIntervalUs
                        // then stays 0, because its computation at the end of the try is skipped.
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            if (kind == 1) {
                                AssetFileDescriptor fd = AppHolder.context.getAssets().openFd(path);
                                mmr.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                                fd.close();
                            } else if (MediaPathUtil.isContentUri(path)) {
                                ParcelFileDescriptor pfd = AppHolder.context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                                if (pfd != null) {
                                    mmr.setDataSource(pfd.getFileDescriptor());
                                    pfd.close();
                                }
                            } else {
                                mmr.setDataSource(path);
                            }
                            // Only the metadata value yes, in any letter case, counts as audio. A
                            // null result gives false.
                            hasAudio = "yes".equalsIgnoreCase(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        } finally {
                            mmr.release();
                        }
                    } else {
                        throw new RuntimeException("TODO " + kind);
                    }
                    break;
                }
                case GIF: {
                    int[] size = BitmapUtil.getImageSize(kind, path);
                    w = size[0];
                    h = size[1];
                    aspect = 1f * size[0] / size[1];
                    degree = BitmapUtil.getExifRotation(path);
                    GifAnimationMetaData gifAnimationMetaData;
                    if (kind == 1) {
                        gifAnimationMetaData = new GifAnimationMetaData(AppHolder.context.getAssets(), path);
                    } else if (MediaPathUtil.isContentUri(path)) {
                        gifAnimationMetaData = new GifAnimationMetaData(AppHolder.context.getContentResolver(), Uri.parse(path));
                    } else {
                        gifAnimationMetaData = new GifAnimationMetaData(path);
                    }
                    // The millisecond duration is scaled by 1000 to microseconds. Example: 10
                    // frames over 500 ms give durUs 500000, fps 20 and later a frame interval of
                    // 50000 us. A zero duration divides by 0.0 and gives an infinite rate, which
                    // the interval step turns into 0.
                    durUs = gifAnimationMetaData.getDuration() * 1000L;
                    fps = 1.0 * gifAnimationMetaData.getNumberOfFrames() / (durUs * 1.0 / 1e6);
                    break;
                }
                case STATIC_IMAGE: {
                    int[] size = BitmapUtil.getImageSize(kind, path);
                    w = size[0];
                    h = size[1];
                    aspect = 1f * size[0] / size[1];
                    degree = BitmapUtil.getExifRotation(path);
                    // a still image is treated as a single frame lasting Integer.MAX_VALUE us
                    durUs = Integer.MAX_VALUE;
                    // This gives about 0.000466 fps, so the interval step yields roughly
                    // Integer.MAX_VALUE microseconds rather than Long.MAX_VALUE.
                    fps = 1.0 / (durUs * 1.0 / 1e6);
                    break;
                }
                case AUDIO: {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        // The audio branch chooses its source from the path alone. Content URIs go
                        // through openAssetFileDescriptor, and anything else is passed to
                        // setDataSource as a path.
                        if (MediaPathUtil.isContentUri(path)) {
                            AssetFileDescriptor fd = AppHolder.context.getContentResolver().openAssetFileDescriptor(Uri.parse(path), "r");
                            if (fd != null) {
                                mmr.setDataSource(fd.getFileDescriptor());
                                fd.close();
                            }
                        } else {
                            mmr.setDataSource(path);
                        }
                        hasAudio = "yes".equalsIgnoreCase(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        try {
                            // The retriever's duration is in milliseconds. A missing entry makes
                            // parseLong throw and sends control to the MediaPlayer fallback.
                            // hasAudio is already set by then and is kept.
                            durUs = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                        } catch (Exception e) {
                            Log.e("MediaMetadata", "MediaMetadata: ", e);
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                if (MediaPathUtil.isContentUri(path)) {
                                    ParcelFileDescriptor pfd = AppHolder.context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                                    if (pfd != null) {
                                        mediaPlayer.setDataSource(pfd.getFileDescriptor());
                                        pfd.close();
                                    }
                                } else {
                                    mediaPlayer.setDataSource(path);
                                }
                                // The player is prepared before getDuration is read, and that
                                // millisecond result is also scaled to microseconds.
                                mediaPlayer.prepare();
                                durUs = mediaPlayer.getDuration() * 1000L;
                            } finally {
                                mediaPlayer.release();
                            }
                        }
                    } finally {
                        mmr.release();
                    }
                    break;
                }
                default:
                    throw new UnsupportedTypeException(type);
            }
            // A rate at least 1e-7 away from zero gives truncated 1e6 / fps, and a rate within
            // 1e-7 of zero gives Long.MAX_VALUE. NaN fails both tests and leaves l at 0.
            if (Math.abs(fps - 0) >= 1e-7) {
                l = (long) (1.0 / fps * 1e6);
            } else if (Math.abs(fps - 0) < 1e-7) {
                l = Long.MAX_VALUE;
            }
        } catch (Exception e) {
            Log.e("MediaMetadata", "MediaMetadata: ", e);
            this.exception = e;
        } finally {
            // Runs after success and failure alike, so a failed probe still publishes every local,
            // including zeros and the 30 fps video preset.
            this.width = w;
            this.height = h;
            this.durationUs = durUs;
            this.frameRate = fps;
            this.frameIntervalUs = l;
            this.rotDegree = degree;
            this.hasAudio = hasAudio;
        }
    }

    /**
     * Thrown by the constructor for a type with no probe. Its message is the enum constant name,
     * and the constructor's own catch stores it in exception.
     */
    public static final class UnsupportedTypeException extends Exception {
        public UnsupportedTypeException(@NonNull MediaType type) {
            super(type.name());
        }
    }


    /**
     * Reports whether the source can be opened at the time of the call, by kind. An empty or null
     * path returns false before kind is checked, and open failures are logged and give false. An
     * unknown kind throws RuntimeException to the caller.
     */
    public final boolean exists2() {
        String path = this.path;
        int from = kind;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        switch (from) {
            case 0: {
                // file path or content uri
                if (MediaPathUtil.isContentUri(path)) {
                    try {
                        // A content URI counts as present when a read descriptor opens and is
                        // non-null. That descriptor is closed immediately.
                        ParcelFileDescriptor pfd = AppHolder.context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                        if (pfd == null) {
                            return false;
                        }
                        pfd.close();
                        return true;
                    } catch (IOException e) {
                        Log.e("AndroidQCompat", "isFileExist: ", e);
                        return false;
                    }
                }
                // Plain paths are checked with File.exists only, without opening the file.
                return new File(path).exists();
            }
            case 1: {
                // asset
                try {
                    // Opening the asset stream is the existence test. Any exception, not only
                    // IOException, means absent.
                    InputStream inputStream = AppHolder.context.getAssets().open(path);
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    Log.e("FileUtils", "isFileExists: ", e);
                    return false;
                }
                return true;
            }
            case 2: {
                // raw resource id
                try {
                    // For this origin, path holds the resource id as decimal text. A
                    // non-numeric value fails the parse and yields false.
                    InputStream inputStream = AppHolder.context.getResources().openRawResource(Integer.parseInt(path));
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    Log.e("FileUtils", "isFileExists: ", e);
                    return false;
                }
                return true;
            }
            default:
                throw new RuntimeException("???" + from);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Identity is path plus kind only. Probed values and exception are ignored, so two probes
        // of the same source compare equal even if one failed.
        if (this == o) return true;
        if (o == null || MediaSource.class != o.getClass()) return false;
        MediaSource a = (MediaSource) o;
        return kind == a.kind && Objects.equals(path, a.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the pair consistent. kind
        // is boxed into the array.
        return Arrays.hashCode(new Object[]{path, kind});
    }

    @Override
    public String toString() {
        // The durationS label carries durationUs in microseconds, beginS is always 0, and hasAudio
        // is not printed.
        return "MediaMetadata{" +
                "exception=" + exception +
                ", mediaType=" + type +
                ", filePath='" + path + '\'' +
                ", fileFrom=" + kind +
                ", w=" + width +
                ", h=" + height +
                ", aspect=" + aspect +
                ", rotDegree=" + rotDegree +
                ", beginS=" + 0 +
                ", durationS=" + durationUs +
                ", frameRate=" + frameRate +
                ", frameIntervalUs=" + frameIntervalUs +
                '}';
    }
}
