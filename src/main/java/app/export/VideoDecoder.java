/*
 * Wraps a MediaExtractor and a MediaCodec to decode one audio or video track of a MediaSource
 * frame by frame, optionally onto a Surface. The constructor opens the source and selects the
 * first track whose MIME type matches the source type. For video it fetches key-frame times from
 * KeyFrameIndex, blocking until they are loaded or marked failed. configureCodec builds the codec
 * against the current surface field; until it runs, decodeNextFrame returns false and seekTo does
 * nothing. Each decoded frame updates currentTimeUs and its key-frame interval, and signals the
 * VideoEncoder through callback before rendering.
 */
package app.export;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppHolder;
import app.media.MediaSource;
import app.media.MediaType;
import app.media.MediaPathUtil;

public final class VideoDecoder {
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Index of the track chosen in the constructor, audio or video depending on source.type.
     */
    public final int videoTrackIndex;
    public MediaCodec codec;
    public final MediaFormat format;
    public boolean outputEos;
    public volatile boolean released;
    /**
     * Presentation time of the last decoded frame; it becomes durationUs at end of stream and the
     * sync sample time after seekTo.
     */
    public long currentTimeUs;
    public MediaExtractor extractor;
    /**
     * When set, must be a VideoEncoder.FrameCallbackImpl, because decodeNextFrame and
     * FrameListener both cast it.
     */
    public FrameCallback callback;
    public final MediaSource source;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    /**
     * Turns true after the first decoded frame; seekTo flushes the codec only once it is true.
     */
    public volatile boolean hasDecodedFrame = false;
    public final long durationUs;
    public final FrameListener frameListener = new FrameListener(this);

    /**
     * Key-frame times in microseconds, plus the interval [keyFrameStartUs, keyFrameEndUs) holding
     * currentTimeUs; the binary search in decodeNextFrame assumes ascending order.
     */
    public final ArrayList<Long> keyFrameTimes = new ArrayList<>();
    public long keyFrameStartUs;
    public long keyFrameEndUs;

    @SuppressWarnings("unchecked")
    public VideoDecoder(MediaSource source) {
        // Any failure, checked or not, leaves through sneakyThrow unchanged, so callers can
        // receive an IOException the constructor does not declare.
        try {
            this.source = source;

            final MediaExtractor extractor = this.extractor = new MediaExtractor();
            // kind 1 reads from the app's assets, kind 0 from a file path or a content uri
            if (source.kind == 1) {
                final AssetLoader assetLoader = AssetLoader.INSTANCE;
                AssetFileDescriptor afd;
                try {
                    final String assetPath = source.path.startsWith("file:///android_asset/")
                            ? source.path.substring(22) : source.path;
                    afd = assetLoader.assets.openFd(assetPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                try {
                    // Offset and length pick the asset out of the shared file descriptor, which is
                    // closed in finally once the extractor holds the data source.
                    extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                // Kinds other than 0 and 1 are rejected.
                if (source.kind != 0) {
                    throw new RuntimeException("unsupported.");
                }
                // Content URIs are opened read-only through the ContentResolver, and the
                // descriptor is closed after setDataSource; any other path goes straight to the
                // extractor.
                if (MediaPathUtil.isContentUri(source.path)) {
                    final Uri uri = Uri.parse(source.path);
                    final ParcelFileDescriptor pfd = AppHolder.appContext.getContentResolver().openFileDescriptor(uri, "r");
                    if (pfd == null) {
                        throw new RuntimeException("???");
                    }
                    final FileDescriptor fd = pfd.getFileDescriptor();
                    try {
                        extractor.setDataSource(fd);
                    } finally {
                        pfd.close();
                    }
                } else {
                    extractor.setDataSource(source.path);
                }
            }

            // Takes the first track whose MIME type starts with the wanted prefix, e.g.
            // "video/avc" for a VIDEO source; every type other than AUDIO looks for video.
            final String mimePrefix = source.type == MediaType.AUDIO ? "audio" : "video";
            int trackIndex = -1;
            for (int t = 0; t < extractor.getTrackCount(); t++) {
                if (extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                    trackIndex = t;
                    break;
                }
            }
            this.videoTrackIndex = trackIndex;
            if (trackIndex < 0) {
                throw new Exception("No track found for ".concat(source.type == MediaType.AUDIO ? "audio" : "video"));
            }
            extractor.selectTrack(trackIndex);
            format = extractor.getTrackFormat(trackIndex);

            // Key-frame times come from the shared KeyFrameIndex: an empty path or a failed source
            // gives none, a cached entry is used directly, and otherwise the source is queued and
            // the constructor waits.
            if (source.type == MediaType.VIDEO && keyFrameTimes.isEmpty()) {
                final KeyFrameIndex manager = KeyFrameIndex.instance;
                ArrayList<Long> list;
                if (TextUtils.isEmpty(source.path)) {
                    list = new ArrayList<>();
                } else if (manager.failedSources.contains(source)) {
                    list = new ArrayList<>();
                } else if (manager.keyFrameTimesMap.keySet().contains(source)) {
                    list = manager.keyFrameTimesMap.get(source);
                } else {
                    // Queues the source only when no state already covers it. If the index is not
                    // running, a single-thread executor with an ExportThreadFactory(1) thread
                    // starts the loader task, and shutdown lets that thread end once the task
                    // finishes.
                    if (!manager.pendingSources.contains(source) && !manager.loadingSources.contains(source)
                            && !manager.failedSources.contains(source)
                            && !manager.keyFrameTimesMap.keySet().contains(source)
                            && !TextUtils.isEmpty(source.path)
                            && !manager.keyFrameTimesMap.keySet().contains(source)) {
                        if (!manager.running) {
                            final ExecutorService keyFrameExecutor = Executors.newSingleThreadExecutor(new ExportThreadFactory(1));
                            keyFrameExecutor.execute(new androidx.core.widget.b_2(manager, 3));
                            keyFrameExecutor.shutdown();
                        }
                        manager.pendingSources.add(source);
                    }
                    // wait until the manager has loaded this source's key frames or given up on it
                    synchronized (manager.lock) {
                        while (!manager.failedSources.contains(source)
                                && !manager.keyFrameTimesMap.keySet().contains(source)) {
                            try {
                                manager.lock.wait(300L, 0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!manager.failedSources.contains(source)
                                && manager.keyFrameTimesMap.keySet().contains(source)) {
                            // Cloned while the lock is held, so later changes to the index's list
                            // do not reach this decoder.
                            list = (ArrayList<Long>) manager.keyFrameTimesMap.get(source).clone();
                        } else {
                            list = new ArrayList<>();
                        }
                    }
                }
                keyFrameTimes.addAll(list);
                // The first interval is the first two key-frame times. With fewer entries the
                // interval is empty, starting at the only key-frame time or at 0.
                keyFrameStartUs = keyFrameTimes.isEmpty() ? 0 : keyFrameTimes.get(0);
                keyFrameEndUs = keyFrameTimes.size() > 1 ? keyFrameTimes.get(1) : keyFrameStartUs;
            }

            bufferInfo = new MediaCodec.BufferInfo();
            released = false;

            // Duration prefers the track's KEY_DURATION and falls back to source.durationUs.
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = format.getLong(MediaFormat.KEY_DURATION);
            } else {
                durationUs = source.durationUs;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Feeds input and drains output until one frame comes out. Returns true for a decoded frame,
     * and false when codec is null, at end of stream, or after 100 rounds without output. Each
     * round offers one input sample, waiting up to 1 ms for a buffer, then polls output with a 3
     * ms timeout.
     */
    public boolean decodeNextFrame() {
        if (codec == null) {
            return false;
        }

        for (int c = 0; c < 100; c++) {
            final int inputBufferId = codec.dequeueInputBuffer(1_000);

            if (inputBufferId > -1) {
                final ByteBuffer inputBuffer = codec.getInputBuffers()[inputBufferId];
                // fill inputBuffer with valid data
                int sampleSizeRead = extractor.readSampleData(inputBuffer, 0);
                long sampleTime;
                // With no samples left, an empty buffer flagged END_OF_STREAM is queued, and the
                // codec later emits the end-of-stream output handled below.
                if (sampleSizeRead < 0) {
                    sampleSizeRead = 0;
                    codec.queueInputBuffer(inputBufferId, 0, sampleSizeRead, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    if (extractor.getSampleTrackIndex() != videoTrackIndex) {
                        extractor.getSampleTrackIndex();
                    }
                    sampleTime = extractor.getSampleTime();
                    // The sample is queued with its presentation time and the extractor advances,
                    // so each input buffer takes exactly one sample.
                    codec.queueInputBuffer(inputBufferId, 0, sampleSizeRead, sampleTime, 0);
                    extractor.advance();
                }
            }
            while (true) {
                final int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 3_000);
                // No output yet, so the next round queues another input.
                if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                }
                // Buffer and format change notices carry no frame, so polling continues.
                if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                        || outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;
                }

                if (outputBufferId < 0) {
                    throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + outputBufferId);
                } else {
                    // End of stream sets currentTimeUs to durationUs and sets outputEos, then
                    // releases the buffer without rendering and returns false.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        currentTimeUs = durationUs;
                        outputEos = true;
                        codec.releaseOutputBuffer(outputBufferId, false);
                        return false;
                    } else {
                        hasDecodedFrame = true;
                        currentTimeUs = bufferInfo.presentationTimeUs;
                        outputEos = false;

                        // update the key frame interval that contains the current time
                        if (keyFrameTimes.size() > 1
                                && (currentTimeUs < keyFrameStartUs || currentTimeUs >= keyFrameEndUs)) {
                            if (currentTimeUs < durationUs) {
                                final ArrayList<Long> list = keyFrameTimes;

                                // For a time at or after the first key frame, the search ends with
                                // l at the last key frame not after currentTimeUs and r at the
                                // next one. Example: keys [0, 2000000, 4000000] and time 2500000
                                // give l=0, r=3, mm=1. Since 2500000 > list[1] and < list[2], l=1
                                // and r=2, giving 2000000 to 4000000.
                                int l = 0, r = list.size();
                                while (r - l > 1) {
                                    final int mm = (r + l) / 2;

                                    if (currentTimeUs == list.get(mm)) {
                                        l = mm;
                                        r = mm + 1;
                                    } else if (currentTimeUs < list.get(mm)) {
                                        r = mm;

                                        if (list.get(mm - 1) <= currentTimeUs) {
                                            l = mm - 1;
                                            break;
                                        }
                                    } else if (mm + 1 == list.size() || currentTimeUs < list.get(mm + 1)) {
                                        l = mm;
                                        r = mm + 1;
                                        break;
                                    } else {
                                        l = mm;
                                    }
                                }

                                keyFrameStartUs = list.get(l);
                                // Past the last key frame r equals the list size, so the interval
                                // runs to durationUs.
                                keyFrameEndUs = r < list.size() ? list.get(r) : durationUs;
                            } else {
                                // At or beyond durationUs, the interval runs from the
                                // second-to-last key frame to durationUs.
                                final ArrayList<Long> list = keyFrameTimes;
                                keyFrameStartUs = list.get(list.size() - 2);
                                keyFrameEndUs = durationUs;
                            }
                        }

                        // Frames are rendered only when a callback exists. frameReady is raised
                        // under frameLock before the buffer goes to the surface, and FrameListener
                        // clears it and notifies waiters when the frame reaches the
                        // SurfaceTexture.
                        boolean doRender = false;
                        if (callback != null) {
                            final ByteBuffer outputBuffer = codec.getOutputBuffers()[outputBufferId];
                            final VideoEncoder.FrameCallbackImpl frameCallbackImpl = (VideoEncoder.FrameCallbackImpl) callback;
                            synchronized (frameCallbackImpl.outer.frameLock) {
                                frameCallbackImpl.outer.frameReady = true;
                                doRender = true;
                            }
                        }

                        // Releasing with doRender true sends the frame to the configured surface;
                        // without a callback the frame is dropped.
                        codec.releaseOutputBuffer(outputBufferId, doRender);
                        return true;
                    }
                }
            }
        }

        // Reached after 100 rounds produce no output frame.
        return false;
    }

    /**
     * Moves the extractor to the sync sample at or before us, clamped to durationUs. currentTimeUs
     * becomes the sample time actually reached: with key frames at 2000000 and 4000000, seeking to
     * 2500000 lands on 2000000. The key-frame interval is left as is and is recomputed by the next
     * decoded frame that falls outside it.
     */
    public void seekTo(long us) {
        if (codec == null || extractor == null) {
            return;
        }

        if (us > durationUs) {
            us = durationUs;
        }

        extractor.seekTo(us, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        try {
            // Flush is skipped until a frame has been decoded, and a flush failure is only logged,
            // so the seek still completes.
            if (hasDecodedFrame) {
                codec.flush();
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
        }

        try {
            currentTimeUs = extractor.getSampleTime();
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
            // If the sample time cannot be read, the requested, clamped time is used instead.
            currentTimeUs = us;
        }

        // Clearing outputEos lets decoding resume after a seek from end of stream.
        outputEos = false;
    }

    /**
     * Creates a decoder for the track's MIME type. It tries configure and start with width and
     * height stepping together from 100x100 up to 1999x1999 and keeps the first size that works.
     * If none works, the last exception is rethrown. The size is written into the shared format
     * field, replacing the track's own dimensions. A null surface makes the codec output to
     * buffers instead of rendering. After success the method sleeps 100 ms; an interrupt is only
     * logged.
     */
    public void configureCodec() {
        final MediaFormat format = this.format;
        try {
            final String mimeType = format.getString(MediaFormat.KEY_MIME);
            codec = MediaCodec.createDecoderByType(mimeType);
            boolean success = false;
            int wight = 100;
            int height = 100;
            Exception lastException = null;
            for (; wight < 2000; wight++, height++) {
                format.setInteger(MediaFormat.KEY_WIDTH, wight);
                format.setInteger(MediaFormat.KEY_HEIGHT, height);
                try {
                    codec.configure(format, surface, null, 0);
                    codec.start();
                    success = true;
                    Log.e("decoder init", "decoder W:" + wight);
                    break;
                } catch (Exception e) {
                    lastException = e;
                }
            }
            if (!success) {
                throw lastException;
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the unchecked cast lets the original
        // throwable escape as is, and the return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Marker type; both this class and FrameListener cast implementations to
     * VideoEncoder.FrameCallbackImpl.
     */
    public interface FrameCallback {
    }

    @Override
    public String toString() {
        // Labelled "BaseDecoder", matching the log tag used throughout this class.
        return "BaseDecoder{" +
                "decoder=" + codec +
                ", outputEOS=" + outputEos +
                ", released=" + released +
                '}';
    }
}
