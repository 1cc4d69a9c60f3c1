/*
 * Builds a list of sync-sample times for a video MediaSource by probing its first video track with
 * MediaExtractor every half second. The single shared instance is created when the class
 * initializes, and its constructor hands itself to a task on a one-thread executor.
 * getKeyFrameTimes returns the list held in keyFrameTimesMap when the source is already a key
 * there, but it does not add its own results to that map. Every failure ends in null.
 */
package app.export;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.core.AppHolder;
import app.media.MediaSource;
import app.media.MediaPathUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class KeyFrameIndex {
    public static final KeyFrameIndex instance = new KeyFrameIndex();
    public final Object lock = new Object();
    /**
     * Lookup table read by getKeyFrameTimes; a hit depends on MediaSource equality and hashing.
     */
    public final HashMap<MediaSource, ArrayList<Long>> keyFrameTimesMap = new HashMap<>();
    public final LinkedBlockingQueue<MediaSource> pendingSources;
    public final List<MediaSource> loadingSources;
    public final List<MediaSource> failedSources;
    public volatile boolean running;

    {
        // Instance initializers run before the constructor body, so these collections already
        // exist when the executor task below receives this.
        pendingSources = new LinkedBlockingQueue<>();
        // Each single call on these wrapped lists locks the list, so one call never sees another
        // half done.
        loadingSources = Collections.synchronizedList(new ArrayList<>());
        failedSources = Collections.synchronizedList(new ArrayList<>());
    }

    public KeyFrameIndex() {
        this.running = false;
        ExecutorService keyFrameExecutor = Executors.newSingleThreadExecutor(new ExportThreadFactory(1));
        keyFrameExecutor.execute(new androidx.core.widget.b_2(this, 3));
    }

    public final ArrayList<Long> getKeyFrameTimes(MediaSource mmd) {
        // A source with no path yields null before any extractor is created.
        if (TextUtils.isEmpty(mmd.path)) {
            return null;
        }
        if (this.keyFrameTimesMap.keySet().contains(mmd)) {
            return this.keyFrameTimesMap.get(mmd);
        }
        MediaExtractor extractor = new MediaExtractor();
        ArrayList<Long> keyTimes;
        try {
            if (mmd.kind == 1) {
                AssetLoader assetLoader = AssetLoader.INSTANCE;
                String assetName = mmd.path;
                AssetFileDescriptor assetFileDescriptor = null;
                try {
                    String startPrefix = "file:///android_asset/";
                    // Strips the 22-character asset URL prefix so that openFd receives a path
                    // relative to the assets folder.
                    if (assetName.startsWith(startPrefix)) {
                        assetName = assetName.substring(22);
                    }
                    assetFileDescriptor = assetLoader.assets.openFd(assetName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If openFd failed, the descriptor is null here. The NullPointerException that
                // follows is caught below, and the method returns null.
                try {
                    extractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } finally {
                    assetFileDescriptor.close();
                }
            } else if (MediaPathUtil.isContentUri(mmd.path)) {
                Uri uri2 = Uri.parse(mmd.path);
                ParcelFileDescriptor parcelFileDescriptor = AppHolder.context.getContentResolver().openFileDescriptor(uri2, "r");
                // openFileDescriptor can return null; the extractor is released before returning.
                if (parcelFileDescriptor == null) {
                    extractor.release();
                    return null;
                }
                try {
                    extractor.setDataSource(parcelFileDescriptor.getFileDescriptor());
                } finally {
                    parcelFileDescriptor.close();
                }
            } else {
                extractor.setDataSource(mmd.path);
            }
            int trackCount = extractor.getTrackCount();
            int i = 0;
            int videoTrackId = -1;
            while (true) {
                if (i >= trackCount) {
                    break;
                }
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                // Selects the first track whose MIME type starts with video; no later track is
                // considered.
                if (trackFormat.getString("mime").startsWith("video")) {
                    videoTrackId = i;
                    break;
                }
                i++;
            }
            if (videoTrackId < 0) {
                throw new Exception("No track found for video");
            }
            extractor.selectTrack(videoTrackId);
            MediaFormat videoFormat = extractor.getTrackFormat(videoTrackId);
            long duration = videoFormat.getLong("durationUs");
            keyTimes = new ArrayList<>();
            // Probes every 500,000 µs. Seek mode 1 moves to the next sync sample at or after the
            // given time, and getSampleTime gives -1 once no sample remains.
            for (long time = 0L; time < duration; time += 500_000L) {
                extractor.seekTo(time, 1);
                long currentTime = extractor.getSampleTime();
                // Consecutive probes often land on the same key frame, so repeated times are
                // skipped.
                if (!keyTimes.contains(currentTime)) {
                    keyTimes.add(currentTime);
                }
            }
            // Ends the list with the duration. For a 1,800,000 µs clip with key frames at 0 and
            // 1,000,000, the probes give [0, 1000000, -1]; the -1 is replaced, giving [0, 1000000,
            // 1800000]. Without a trailing -1, the duration is appended instead. A zero duration
            // leaves the list empty, so get(-1) throws and the method returns null.
            int size = keyTimes.size();
            long lastTime = keyTimes.get(size - 1);
            if (lastTime < 0) {
                keyTimes.set(size - 1, duration);
            } else {
                keyTimes.add(duration);
            }
        } catch (Exception e) {
            // Any Exception, including the missing video track, releases the extractor and returns
            // null. Other Throwables are rethrown after the release.
            extractor.release();
            return null;
        } catch (Throwable th) {
            extractor.release();
            throw th;
        }
        extractor.release();
        return keyTimes;
    }
}
