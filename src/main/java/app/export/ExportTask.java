/*
 * Exports video offline through three stages. A render loop draws frames into a ring of shared
 * textures on one EGL context. An encoder feed redraws each texture into an AVC encoder's input
 * surface on a second, sharing context. runExport drains the encoders into a MediaMuxer that
 * writes a working file or a pending MediaStore entry. The stages coordinate through state under
 * stateLock, the two contextLock conditions for the ring, and muxLock waits on flags such as
 * videoEncoderStarted, audioInputDone, videoDrained and audioDrained. configure and startExport
 * must come before a run, each run reports through finish, and destroy is allowed only from IDLE.
 */
package app.export;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ConfigurationInfo;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.core.AppHolder;

import app.callbacks.ActionRunnable2;
import app.callbacks.ActionTask;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.ExportResult;

import egl.EglCore;
import egl.GlUtil;

import gl.FramebufferHelper;
import gl.GlTexture;

import shader.ShaderProgram;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ExportTask implements ExportStages {

    /**
     * Read once when the class loads, from the device's reported GL ES version.
     * FrameSlot.insertFence uses a GPU fence when this is true and a full glFinish otherwise.
     */
    public static final boolean fenceSyncSupported;

    static {
        // fence sync needs OpenGL ES 3.2 or newer
        ConfigurationInfo configurationInfo = ((ActivityManager) AppHolder.context.getSystemService("activity"))
                .getDeviceConfigurationInfo();
        // BigDecimal compares the version string numerically: "3.0" or "3.1" gives false, and
        // "3.2" gives true.
        boolean supported = new BigDecimal(configurationInfo.getGlEsVersion()).compareTo(new BigDecimal("3.2")) >= 0;
        Log.e("GlUtil", "isSupportFenceSync: " + supported);
        fenceSyncSupported = supported;
    }

    /**
     * Lifecycle values of state. It is IDLE before a run, RUNNING after startExport, ENDED after
     * cancel or a failed stage, and ABANDONED after destroy. Every write in this class holds
     * stateLock, and after ABANDONED each entry that calls checkNotAbandoned throws.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_ENDED = 2;
    static final int STATE_ABANDONED = 3;
    /**
     * Empty arrays used only as monitor objects. stateLock guards state transitions and the ended
     * test in finish.
     */
    public final int[] stateLock = new int[0];
    public volatile int state = STATE_IDLE;

    /**
     * Set by the first finish of a run, so later finish calls from other stages are ignored.
     * startExport clears it.
     */
    public volatile boolean ended;

    /**
     * Monitor for frameRendered. releaseOutputSurfaces waits on it until the render loop has
     * finished with its side.
     */
    public final int[] surfaceLock = new int[0];
    /**
     * Guards the slot ring (headIndex, tailIndex, each slot's inUse) and the videoDone and
     * stopRequested handoffs. contextCondition wakes the render loop when a slot frees or the feed
     * finishes. stateCondition wakes the feed when a slot fills or rendering stops.
     */
    public final ReentrantLock contextLock = new ReentrantLock();
    public final Condition contextCondition = contextLock.newCondition();
    public final Condition stateCondition = contextLock.newCondition();
    public ExportListener listener;

    // gl
    public final EglCore displayEglCore;
    /**
     * Offscreen surface that keeps displayEglCore current on the render thread. releasePbuffer
     * destroys it.
     */
    public EGLSurface pbufferSurface;

    // audio
    public AudioFormat audioFormat;
    public AudioSource2 renderHook;

    // muxer
    public MediaMuxer muxer;

    // export
    public ExportConfig params;

    // renderer
    public FrameRenderer renderer;

    /**
     * Used on the encoder feed's context to copy each slot texture onto the encoder surface.
     */
    public final ShaderProgram shaderProgram = new ShaderProgram();
    /**
     * Framebuffer on the render context. The loop attaches each slot texture to it, and it is
     * passed to the renderer as its render input.
     */
    public final FramebufferHelper framebufferHelper = new FramebufferHelper();
    /**
     * Shares displayEglCore's context, so slot textures drawn on the render thread can be sampled
     * by the feed on its own thread.
     */
    public final EglCore encoderEglCore;
    /**
     * Ring size. The constructor creates this many FrameSlots, and both loops take indexes modulo
     * it, so it must equal frameSlots.size().
     */
    public int pipelineDepth = 5;
    public final ArrayList<FrameSlot> frameSlots = new ArrayList<>();

    // mux
    public boolean muxerStarted = false;
    /**
     * Monitor for the encoder-start, audio-input and drained flags. Every wait on it has a 10 or
     * 50 ms timeout, so a missed notify costs at most one timeout.
     */
    public final int[] muxLock = new int[0];
    /**
     * Muxer track indexes stay -1 until the matching encoder reports its output format. runExport
     * resets both before each run.
     */
    public int videoTrackIndex = -1;
    public ByteBuffer[] videoOutputBuffers = null;
    public int audioTrackIndex = -1;
    public ByteBuffer[] audioOutputBuffers = null;
    public MediaCodec.BufferInfo audioBufferInfo;
    public MediaCodec.BufferInfo videoBufferInfo;
    /**
     * runExport waits for audioInputDone when params.hasAudio. releaseEncoderAndMuxer waits for
     * both videoDrained and audioDrained before stopping the codecs.
     */
    public volatile boolean audioInputDone;
    public volatile boolean audioDrained;
    public volatile boolean videoDrained;
    public volatile boolean videoEncoderStarted;
    public volatile boolean frameRendered;
    public volatile boolean stopRequested;
    /**
     * Five single-thread executors, each with its own thread factory, and destroy shuts all of
     * them down. Progress and end-of-run callbacks go through callbackExecutor in submission
     * order.
     */
    public final ExecutorService callbackExecutor;
    public final ExecutorService eglReleaseExecutor;
    public final ExecutorService encoderReleaseExecutor;
    public final ExecutorService ioExecutor;
    public final ExecutorService pipelineExecutor;

    public int videoTrack = -1;

    /**
     * Frames handed off by the render loop in this run.
     */
    public int frameCount;

    // renderer
    public volatile MediaCodec videoEncoder;
    public Surface inputSurface;
    public EGLSurface encoderEglSurface;
    public volatile MediaCodec audioEncoder;

    /**
     * Incremented for each frame the encoder feed draws, so after n drawn frames it holds n - 1.
     */
    public int outputFrameIndex = -1;
    /**
     * The slot ring: headIndex is the slot the render loop filled last, tailIndex the slot the
     * encoder feed drew last. Both move under contextLock; the pipeline start sets them to -1 and
     * pipelineDepth - 1.
     */
    public int headIndex = -1;
    public int tailIndex;
    /**
     * Set by the encoder feed once it has drawn every rendered frame.
     */
    public volatile boolean videoDone;
    /**
     * PCM frames queued to the audio encoder so far; their count gives the audio time.
     */
    public long audioSampleCount;
    public Future<?> muxTask;
    public Future<?> audioTask;
    public Future<?> videoTask;
    public Future<?> renderFuture;

    /**
     * Throws once destroy has run. configure, startExport and cancel call it first.
     */
    public final void checkNotAbandoned() {
        synchronized (stateLock) {
            if (state == STATE_ABANDONED) {
                throw new IllegalStateException("abandoned.");
            }
        }
    }

    /**
     * Stores the renderer and audio hook. Allowed only while IDLE, so changing them mid-run
     * throws. startExport throws if no renderer was set.
     */
    public final void configure(final @NonNull FrameRenderer renderer,
                                final AudioSource2 renderHook) {
        checkNotAbandoned();
        synchronized (stateLock) {
            if (state != STATE_IDLE) {
                throw new RuntimeException("already running.");
            }
        }
        this.renderer = renderer;
        this.renderHook = renderHook;
    }

    public ExportTask() {
        new Date();
        new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).setTimeZone(TimeZone.getTimeZone("GMT"));

        // gl - create default display
        this.displayEglCore = new EglCore(null, 1);
        // shares the context of displayEglCore
        this.encoderEglCore =
                new EglCore(displayEglCore.eglContext, 1);

        callbackExecutor = Executors.newSingleThreadExecutor(new ExportEventThreadFactory());
        eglReleaseExecutor = Executors.newSingleThreadExecutor(new ExportRenderThreadFactory());
        encoderReleaseExecutor = Executors.newSingleThreadExecutor(new ExportVEncThreadFactory());
        ioExecutor = Executors.newSingleThreadExecutor(new ExportAEncThreadFactory());
        pipelineExecutor = Executors.newSingleThreadExecutor(
                new ExportThreadFactory(0));

        // init frame ring buffer slots
        for (int i = 0; i < pipelineDepth; i++) {
            frameSlots.add(new FrameSlot());
        }
    }

    /**
     * Runs the mux stage on the calling thread. It creates the muxer, waits for the video encoder
     * and, with audio, for the audio input, drains both encoders to end of stream, releases
     * everything, then publishes or discards the output and reports through finish. The file route
     * writes to outputPath plus "_" and a random UUID and renames onto outputPath only on success.
     */
    public static void runExport(ExportTask task) {
        String workingPath = task.params.outputPath + "_" + UUID.randomUUID().toString();
        // The drain methods rely on -1 meaning a track is not yet added and on muxerStarted
        // staying false until both tracks exist.
        task.audioTrackIndex = -1;
        task.videoTrackIndex = -1;
        task.muxerStarted = false;
        ContentResolver resolver = null;
        Uri videoUri = null;
        try {
            // create the muxer, on a temporary file or on a new MediaStore entry
            try {
                if (!task.params.useMediaStore) {
                    // A file must already exist at outputPath. If it is missing, the
                    // FileNotFoundException is an IOException, so the run ends with code 1002
                    // below.
                    if (!new File(task.params.outputPath).exists()) {
                        throw new FileNotFoundException(task.params.outputPath);
                    }
                    com.android.billingclient.api.AppHelper.createFile(workingPath);
                    task.muxer = new MediaMuxer(workingPath, 0);
                } else {
                    resolver = AppHolder.context.getContentResolver();
                    ContentValues cv = new ContentValues();
                    cv.put("_display_name", task.params.displayName);
                    cv.put("mime_type", "video/avc");
                    cv.put("relative_path", task.params.relativePath);
                    // MediaStore wants the duration in milliseconds, so durationUs 5_000_000 gives
                    // 5000.
                    cv.put("duration", Long.valueOf(task.params.durationUs / 1000L));
                    // Keeps the entry pending until the success path clears the flag.
                    cv.put("is_pending", Integer.valueOf(1));
                    videoUri = resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), cv);
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(videoUri, "w");
                    if (descriptor == null) {
                        throw new RuntimeException("打开文件描述符出错");
                    }
                    try {
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        // Below API 26 this throw is not an IOException, so it reaches the outer
                        // handler and the run ends with code 1006. The finally still closes the
                        // descriptor.
                        if (Build.VERSION.SDK_INT < 26) {
                            throw new RuntimeException("android10以下的请使用绝对路径作为导出路径");
                        }
                        task.muxer = new MediaMuxer(fileDescriptor, 0);
                    } finally {
                        descriptor.close();
                    }
                }
            } catch (IOException e) {
                Log.e("GLVideoExporter", "GLVideoExporter: ", e);
                synchronized (task.stateLock) {
                    task.state = STATE_ENDED;
                }
                // Releases whatever encoders exist. releaseEncoderAndMuxer blocks until both
                // videoDrained and audioDrained are set.
                task.releaseEncoderAndMuxer();
                if (resolver != null && videoUri != null) {
                    resolver.delete(videoUri, null, null);
                }
                // Reports 1002 after deleting the pending MediaStore entry, if one was inserted.
                task.finish(1002, "创建MediaMuxer失败，检查输出路径是否存在且具有访问权限", e, null);
                return;
            }

            synchronized (task.muxLock) {
                // Blocks, polling every 50 ms, until the video encoder has started (it is drained
                // below) or a cancel moves state away from RUNNING.
                while (task.state == STATE_RUNNING && !task.videoEncoderStarted) {
                    task.muxLock.wait(50L);
                }
            }

            synchronized (task.muxLock) {
                // With audio, also waits, polling every 50 ms, until audioInputDone is set or
                // state leaves RUNNING.
                while (task.params.hasAudio && task.state == STATE_RUNNING && !task.audioInputDone) {
                    task.muxLock.wait(50L);
                }
            }

            // Cancelled while waiting. cancel has already reported 1001, so this releases and
            // removes any MediaStore entry.
            if (task.state != STATE_RUNNING) {
                task.releaseEncoderAndMuxer();
                if (resolver != null && videoUri != null) {
                    resolver.delete(videoUri, null, null);
                }
            } else {
                // drainVideoEncoder returns false right after adding its track when the audio
                // track is still missing. This loop therefore ends once the video track exists.
                // Also left when a cancel or a failed stage moves state away from RUNNING, since
                // then no format change may ever come.
                while (task.state == STATE_RUNNING && task.videoTrackIndex == -1) {
                    task.drainVideoEncoder();
                }

                if (task.params.hasAudio) {
                    // Mirrors the video loop. The muxer is started inside whichever drain call
                    // adds the second track.
                    while (task.state == STATE_RUNNING && task.audioTrackIndex == -1) {
                        task.drainAudioEncoder();
                    }
                }

                boolean encodeAudio, encodeVideo;
                // Each flag becomes true when its encoder emits end of stream. A run without audio
                // starts with audio already counted as done.
                encodeAudio = !task.params.hasAudio;
                encodeVideo = false;

                // Alternates between the two drains until both reach end of stream or state leaves
                // RUNNING. Each drain returns after a 1 ms dequeue timeout with no output.
                while (task.state == STATE_RUNNING && (!encodeVideo || !encodeAudio)) {
                    if (!encodeVideo) {
                        encodeVideo = task.drainVideoEncoder();
                    }
                    if (!encodeAudio) {
                        encodeAudio = task.drainAudioEncoder();
                    }
                    // only audio is done: wait a little instead of polling
                    if (!encodeVideo && encodeAudio) {
                        synchronized (task.muxLock) {
                            task.muxLock.wait(10L);
                        }
                    }
                }

                // Releasing before publishing means muxer.stop has finalized the file. It also
                // waits for both drained flags.
                task.releaseEncoderAndMuxer();

                // Publishes only if state is still RUNNING and both streams ended. A cancel or
                // stage failure during draining skips to the cleanup below.
                if (task.state == STATE_RUNNING && encodeVideo && encodeAudio) {
                    if (task.params.useMediaStore) {
                        ContentValues cv = new ContentValues();
                        // Clearing is_pending makes the entry visible, and its Uri is passed with
                        // the result.
                        cv.put("is_pending", Integer.valueOf(0));
                        resolver.update(videoUri, cv, null, null);
                        task.finish(1000, "正常导出结束", null, videoUri);
                    } else {
                        boolean rename;
                        Exception ex;
                        try {
                            // Moves the finished working file onto outputPath. A false return or
                            // an exception reports 1002 with that exception.
                            rename = new File(workingPath).renameTo(new File(task.params.outputPath));
                            ex = null;
                        } catch (Exception e) {
                            ex = e;
                            rename = false;
                        }
                        if (rename) {
                            // trigger media scan
                            MediaScannerConnection.scanFile(
                                    AppHolder.context,
                                    new String[]{task.params.outputPath},
                                    null, null);
                            task.finish(1000, "正常导出结束", null, null);
                        } else {
                            task.finish(1002, "file rename failed.", ex, null);
                        }
                    }
                }

                // ended without success
                if (task.state == STATE_ENDED) {
                    boolean useMediaStore = task.params.useMediaStore;
                    if (useMediaStore && resolver != null && videoUri != null) {
                        resolver.delete(videoUri, null, null);
                    } else if (!useMediaStore && !TextUtils.isEmpty(workingPath)) {
                        new File(workingPath).delete();
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("GLVideoExporter", "runExport: ", e);
            synchronized (task.stateLock) {
                task.state = STATE_ENDED;
            }

            task.releaseEncoderAndMuxer();

            String message = "未知异常";
            int finishFlag;

            if (!task.params.useMediaStore) {
                File fileSizeCheck = new File(workingPath);
                if (Build.VERSION.SDK_INT < 30 && fileSizeCheck.length() >= 4000000000L) {
                    message = "似乎超出系统文件大小限制（4G）(fileSizeInByte:" + fileSizeCheck.length() + ")";
                    finishFlag = 1005;
                } else {
                    finishFlag = 1006;
                }
            } else {
                finishFlag = 1006;
            }

            if (resolver != null && videoUri != null) {
                resolver.delete(videoUri, null, null);
            }

            task.finish(finishFlag, message, e, null);
        }

        // clear up
        if (!task.params.useMediaStore && !TextUtils.isEmpty(workingPath)) {
            new File(workingPath).delete();
        }
    }

    /**
     * Only from IDLE: marks the task ABANDONED, queues each EGL core's release on its own
     * executor, then shuts down all five executors. shutdown still runs the queued releases. A
     * second call only logs, and calling during a run throws.
     */
    public final void destroy() {
        synchronized (stateLock) {
            if (this.state == STATE_ABANDONED) {
                Log.i("GLVideoExporter", "destroy: already abandoned.");
                return;
            }
            if (this.state != STATE_IDLE) {
                throw new IllegalStateException("must stop running before destroy.");
            }
            this.state = STATE_ABANDONED;

            eglReleaseExecutor.execute(displayEglCore::release);
            encoderReleaseExecutor.execute(encoderEglCore::release);
            eglReleaseExecutor.shutdown();
            encoderReleaseExecutor.shutdown();
            callbackExecutor.shutdown();
            ioExecutor.shutdown();
            pipelineExecutor.shutdown();
        }
    }

    /**
     * Claims the task for one run. It throws unless a renderer is configured and state is IDLE,
     * clears ended and videoEncoderStarted, stores the listener and params, and queues an
     * ActionRunnable2 of kind 3 with these params on callbackExecutor.
     */
    public final void startExport(final @NonNull ExportConfig params,
                                  final @NonNull ExportListener listener) {
        checkNotAbandoned();
        if (this.renderer == null) {
            throw new RuntimeException("not configured");
        }

        synchronized (stateLock) {
            if (this.state != STATE_IDLE) {
                throw new IllegalStateException("already running.");
            }
            this.state = STATE_RUNNING;
        }
        this.ended = false;
        this.videoEncoderStarted = false;
        this.listener = listener;
        this.params = params;

        final long exportStartTimeStamp = System.currentTimeMillis();
        callbackExecutor.execute(new ActionRunnable2(3, this, params));
    }

    /**
     * Moves every available encoded video buffer into the muxer. Returns true at end of stream.
     * Returns false when no output arrives within 1 ms, after a codec-config buffer, or after
     * adding the video track while the audio track is missing. Each written sample queues a
     * ProgressRunnable with its timestamp on callbackExecutor.
     */
    public final boolean drainVideoEncoder() {
        for (; ; ) {
            int status = videoEncoder.dequeueOutputBuffer(videoBufferInfo, 1000);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                return false;
            } else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                videoOutputBuffers = videoEncoder.getOutputBuffers();
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (muxerStarted) {
                    // Once the muxer has started, no new track can be added for a second format
                    // change.
                    throw new RuntimeException("???");
                }
                MediaFormat newFormat = videoEncoder.getOutputFormat();

                videoOutputBuffers = videoEncoder.getOutputBuffers();
                // now that we have the Magic Goodies, start the muxer
                videoTrackIndex = muxer.addTrack(newFormat);

                // start only when there is no audio or the audio track is already added
                if (!params.hasAudio
                        || audioTrackIndex != -1) {
                    muxer.start();
                    muxerStarted = true;
                } else {
                    // Returning lets runExport turn to the audio encoder so its track can be
                    // added. Until then, writing a sample would throw below.
                    return false;
                }
            } else {
                if (!muxerStarted) {
                    throw new RuntimeException("??? " + videoTrackIndex + " " + audioTrackIndex);
                }

                // status is an output buffer index here. videoOutputBuffers is filled in the
                // format-change branch, which must come before any data buffer passes the
                // muxerStarted check.
                ByteBuffer encodedData = videoOutputBuffers[status];

                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    videoEncoder.releaseOutputBuffer(status, false);
                    return false;
                }

                // Empty buffers, such as a bare end-of-stream marker, are released without being
                // written.
                if (videoBufferInfo.size != 0) {
                    muxer.writeSampleData(videoTrackIndex, encodedData, videoBufferInfo);
                    callbackExecutor.execute(new ProgressRunnable(this, videoBufferInfo.presentationTimeUs));
                }

                videoEncoder.releaseOutputBuffer(status, false);
                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    /**
     * Same protocol as drainVideoEncoder, with three differences. INFO_OUTPUT_BUFFERS_CHANGED also
     * returns false without refreshing the buffers. A second format change throws even before the
     * muxer starts. No progress is reported.
     */
    public final boolean drainAudioEncoder() {
        for (; ; ) {
            int status = audioEncoder.dequeueOutputBuffer(audioBufferInfo, 1000);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER
                    || status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // no output available yet
                return false;
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (audioTrackIndex >= 0) {
                    throw new RuntimeException("audio encoder changed its output format again?");
                }
                if (muxerStarted) {
                    throw new RuntimeException("???");
                }
                MediaFormat newFormat = audioEncoder.getOutputFormat();
                audioOutputBuffers = audioEncoder.getOutputBuffers();

                audioTrackIndex = muxer.addTrack(newFormat);
                // start only when the video track is already added
                if (videoTrackIndex != -1) {
                    muxer.start();
                    muxerStarted = true;
                } else {
                    return false;
                }
            } else {
                if (!muxerStarted) {
                    throw new RuntimeException("???" + videoTrackIndex + " " + audioTrackIndex);
                }

                ByteBuffer encodedData = audioOutputBuffers[status];

                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    audioEncoder.releaseOutputBuffer(status, false);
                    return false;
                }

                if (audioBufferInfo.size != 0) {
                    muxer.writeSampleData(audioTrackIndex, encodedData, audioBufferInfo);
                }
                audioEncoder.releaseOutputBuffer(status, false);
                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    /**
     * Reports the run's outcome once: the ended flag, tested and set under stateLock, turns later
     * calls into no-ops. finish leaves state unchanged, so a stage that fails sets ENDED itself.
     */
    public final void finish(final int flag, final String message, final Throwable ex, final Uri outputUri) {
        synchronized (stateLock) {
            if (ended) {
                return;
            }
            ended = true;
        }
        final ExportResult session = new ExportResult(flag, message, ex);
        // The end notifier waits for every stage's future, resets state to IDLE, then calls onEnd.
        callbackExecutor.execute(new ActionTask(this, session, outputUri, 2));
    }

    /**
     * Tears down in a fixed order. It flushes the video encoder, waits for videoDrained, then
     * stops and releases it. It does the same for audio with audioDrained. Last, it stops the
     * muxer if it started and releases it. Each step logs errors and continues, and each field is
     * nulled so a repeated call skips what is gone.
     */
    public final void releaseEncoderAndMuxer() {

        // destroy video task stuff
        if (videoEncoder != null) {
            try {
                videoEncoder.flush();
            } catch (IllegalStateException e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
        }

        synchronized (muxLock) {
            while (!videoDrained) {
                try {
                    muxLock.wait(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            try {
                videoEncoder.release();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            videoEncoder = null;
        }

        // destroy audio task stuff
        if (audioEncoder != null) {
            try {
                audioEncoder.flush();
            } catch (IllegalStateException e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
        }

        awaitAudioDrained();

        if (audioEncoder != null) {
            try {
                audioEncoder.stop();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            try {
                audioEncoder.release();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            audioEncoder = null;
        }

        // shared destroy
        if (muxer != null) {
            // muxer.stop is valid only after start, so an unstarted muxer is only released.
            if (muxerStarted) {
                try {
                    muxer.stop();
                } catch (IllegalStateException ex) {
                    Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", ex);
                }
            }
            try {
                muxer.release();
            } catch (IllegalStateException e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            muxer = null;
            muxerStarted = false;
        }
    }

    /**
     * Frees the render side's GL objects on the render thread, with the display context still
     * current. It unbinds the helper's framebuffer if that one is bound, frees its attachment and
     * framebuffer, then detaches the context and destroys the pbuffer.
     */
    public final void releasePbuffer() {
        if (framebufferHelper.isInitialized()) {
            int[] binding = new int[]{-1};
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, binding, 0);
            boolean current = binding[0] == framebufferHelper.fboIds[0];
            if (current) {
                framebufferHelper.unbind();
            }
            framebufferHelper.releaseAttachment();
            framebufferHelper.releaseFramebuffer();
        }

        if (displayEglCore != null) {
            if (!EGL14.eglMakeCurrent(displayEglCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
            EGL14.eglDestroySurface(displayEglCore.eglDisplay, pbufferSurface);
            pbufferSurface = null;
        }
    }

    /**
     * Frees the encoder side on the feed's thread. The shader goes first. Once the render loop has
     * set frameRendered, every slot texture is freed under contextLock, then the EGL window
     * surface and the encoder's input Surface. Waiting for frameRendered keeps the textures alive
     * until the render loop no longer draws into them.
     */
    public final void releaseOutputSurfaces() {
        if (shaderProgram.isInitialized()) {
            // clear up rendering shader
            GLES20.glUseProgram(0);
            shaderProgram.release();
        }

        if (encoderEglSurface != null) {
            // make sure frame is rendered
            synchronized (surfaceLock) {
                while (!frameRendered) {
                    try {
                        surfaceLock.wait(10);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            contextLock.lock();
            try {
                for (FrameSlot slot : frameSlots) {
                    if (slot.texture.isInitialized()) {
                        slot.texture.release();
                    }
                }
            } finally {
                contextLock.unlock();
            }

            if (!EGL14.eglMakeCurrent(encoderEglCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
            EGL14.eglDestroySurface(encoderEglCore.eglDisplay, encoderEglSurface);
            encoderEglSurface = null;
        }

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /**
     * Ends a running export from any thread. Under stateLock it moves RUNNING to ENDED and reports
     * 1001, so each stage loop that checks state stops on its next pass. IDLE or ENDED returns
     * quietly.
     */
    public final void cancel() {
        checkNotAbandoned();

        synchronized (stateLock) {
            if (state == STATE_ENDED || state == STATE_IDLE) {
                return;
            }
            if (state == STATE_RUNNING) {
                state = STATE_ENDED;
                finish(1001, "user cancel", null, null);
            }
        }
    }

    /**
     * The render loop (androidx.core.widget.c kind 5, on the render executor). With the display
     * context current on a pbuffer, the renderer draws frame n at n / frameRate seconds into the
     * next free slot of the ring (through framebufferHelper), a fence marks the slot's commands,
     * and the slot is handed to the encoder feed. It stops at durationUs or when state leaves
     * RUNNING, sets stopRequested, waits until the feed has drawn every slot, releases the renderer
     * and the pbuffer, and sets frameRendered.
     */
    @Override
    public final void renderFrames() {
        final int width = params.width;
        final int height = params.height;
        boolean rendererReady = false;
        try {
            // Every draw below runs on displayEglCore's context, made current on this thread
            // through the pbuffer.
            pbufferSurface = displayEglCore.createOffscreenSurface(width, height);
            displayEglCore.makeCurrent(pbufferSurface);
            renderer.init(displayEglCore, params, width, height);
            rendererReady = true;

            for (long frame = 0; state == STATE_RUNNING; frame++) {
                // Frame time is truncated to whole microseconds: at 30 fps frame 1 is 33333 µs.
                // The loop ends at the first frame at or past durationUs, so 1,000,000 µs at 30
                // fps renders frames 0 to 29.
                long ptsUs = (long) (frame * 1_000_000L / (double) params.frameRate);
                if (ptsUs >= params.durationUs) {
                    break;
                }
                final int next;
                final FrameSlot slot;
                contextLock.lock();
                try {
                    // headIndex -1 gives slot 0 first. With pipelineDepth 5 the index then wraps
                    // from 4 to 0, so rendering can run up to five frames ahead of the feed.
                    next = (headIndex + 1) % pipelineDepth;
                    slot = frameSlots.get(next);
                    // the ring is full: wait for the encoder feed to free this slot
                    while (slot.inUse && state == STATE_RUNNING) {
                        contextCondition.await(10, TimeUnit.MILLISECONDS);
                    }
                } finally {
                    contextLock.unlock();
                }
                if (state != STATE_RUNNING) {
                    break;
                }

                // Allocated once at the export size and reused on later wraps.
                if (!slot.texture.isInitialized()) {
                    slot.texture.create(width, height);
                }
                framebufferHelper.attach(slot.texture);
                framebufferHelper.bind();
                GLES20.glViewport(0, 0, width, height);
                renderer.render(params, framebufferHelper, ptsUs);
                framebufferHelper.unbind();
                // The fence, or glFinish, comes before the handoff, so the feed on the other
                // context samples the texture only after these draws complete.
                slot.insertFence();
                slot.lastPtsUs = ptsUs;

                contextLock.lock();
                try {
                    // The feed sees the filled slot only because inUse and headIndex are published
                    // under contextLock and followed by signalAll.
                    slot.inUse = true;
                    headIndex = next;
                    frameCount++;
                    stateCondition.signalAll();
                } finally {
                    contextLock.unlock();
                }
            }
        } catch (Throwable e) {
            Log.e("GLVideoExporter", "renderFrames: ", e);
            synchronized (stateLock) {
                if (state == STATE_RUNNING) {
                    state = STATE_ENDED;
                }
            }
            finish(1006, "render failed.", e, null);
        } finally {
            // Always runs. stopRequested tells the feed no more slots are coming. The wait keeps
            // the renderer and the shared context alive until the feed has drawn every filled
            // slot, or the run is no longer RUNNING.
            contextLock.lock();
            try {
                stopRequested = true;
                stateCondition.signalAll();
                // the slot textures are in use until the feed has drawn them
                while (!videoDone && state == STATE_RUNNING) {
                    try {
                        contextCondition.await(10, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            } finally {
                contextLock.unlock();
            }
            try {
                if (rendererReady) {
                    renderer.release();
                }
                if (pbufferSurface != null) {
                    // the FBO keeps the last slot's texture attached: detach it, the feed
                    // releases the slot textures
                    framebufferHelper.colorTexture = null;
                    releasePbuffer();
                }
            } catch (Throwable e) {
                Log.e("GLVideoExporter", "renderFrames: release ", e);
            }
            // Setting frameRendered releases the feed's releaseOutputSurfaces, which then frees
            // the slot textures.
            synchronized (surfaceLock) {
                frameRendered = true;
                surfaceLock.notifyAll();
            }
        }
    }

    /**
     * The video-encoder feed (androidx.core.widget.d_2 kind 2, on the encoder executor). It
     * creates the "video/avc" encoder with an input Surface, makes an EGL window surface on it
     * current on encoderEglCore, and then draws each rendered slot in ring order with
     * shaderProgram, stamped with the slot's time. After the last slot it signals end of input,
     * releases the output surfaces and sets videoDrained; runExport drains the encoder meanwhile.
     */
    @Override
    public final void encodeFrames() {
        try {
            final int width = params.width;
            final int height = params.height;
            videoBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, params.videoBitrate);
            // The frame rate is given as a whole number of at least 1: 29.97 becomes 30, and 0.4
            // becomes 1.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, Math.round(params.frameRate)));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, params.iFrameInterval);
            try {
                videoEncoder = MediaCodec.createEncoderByType("video/avc");
                // Any failure here reports 1003 and returns. The finally block still sets
                // videoDone and videoDrained.
                videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                inputSurface = videoEncoder.createInputSurface();
                videoEncoder.start();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "encodeFrames: ", e);
                synchronized (stateLock) {
                    if (state == STATE_RUNNING) {
                        state = STATE_ENDED;
                    }
                }
                finish(1003, "video mediaCodec init failed.", e, null);
                return;
            }
            encoderEglSurface = encoderEglCore.createWindowSurface(inputSurface);
            encoderEglCore.makeCurrent(encoderEglSurface);
            if (!shaderProgram.isInitialized()) {
                shaderProgram.init();
            }
            // This releases runExport's first wait. From here on the drain loop may call
            // dequeueOutputBuffer on videoEncoder.
            synchronized (muxLock) {
                videoEncoderStarted = true;
                muxLock.notifyAll();
            }

            while (state == STATE_RUNNING) {
                final int next;
                final FrameSlot slot;
                contextLock.lock();
                try {
                    next = (tailIndex + 1) % pipelineDepth;
                    slot = frameSlots.get(next);
                    // Waits until the next slot is filled, rendering has stopped, or the run
                    // ended. tailIndex starts at pipelineDepth - 1, so the first slot read is 0,
                    // the render loop's first write.
                    while (!slot.inUse && !stopRequested && state == STATE_RUNNING) {
                        stateCondition.await(10, TimeUnit.MILLISECONDS);
                    }
                } finally {
                    contextLock.unlock();
                }
                // the render loop has stopped and every slot it filled is drawn
                if (!slot.inUse) {
                    break;
                }

                // With fence sync, this waits up to one second (the argument is in nanoseconds)
                // for the render context's commands. Without it, the render loop already called
                // glFinish, and fence stays 0.
                if (slot.fence != 0) {
                    GLES30.glClientWaitSync(slot.fence, GLES30.GL_SYNC_FLUSH_COMMANDS_BIT, 1_000_000_000L);
                    GLES30.glDeleteSync(slot.fence);
                    slot.fence = 0;
                }
                GLES20.glViewport(0, 0, width, height);
                shaderProgram.draw(slot.texture.id);
                // EGL presentation time is in nanoseconds, so the slot's microseconds are
                // multiplied by 1000. 33333 µs becomes 33,333,000 ns.
                encoderEglCore.setPresentationTime(encoderEglSurface, slot.lastPtsUs * 1000L);
                encoderEglCore.swapBuffers(encoderEglSurface);

                contextLock.lock();
                try {
                    // Freeing the slot after swapBuffers lets the render loop reuse its texture.
                    // signalAll wakes the loop if the ring was full.
                    slot.inUse = false;
                    tailIndex = next;
                    outputFrameIndex++;
                    contextCondition.signalAll();
                } finally {
                    contextLock.unlock();
                }
            }

            contextLock.lock();
            try {
                // Lets the render loop's finally block stop waiting and release its resources.
                videoDone = true;
                contextCondition.signalAll();
            } finally {
                contextLock.unlock();
            }
            // End of input is signalled only while the run is still RUNNING. Otherwise the drain
            // loop in runExport exits on state instead of on end of stream.
            if (state == STATE_RUNNING) {
                videoEncoder.signalEndOfInputStream();
            }
        } catch (Throwable e) {
            Log.e("GLVideoExporter", "encodeFrames: ", e);
            synchronized (stateLock) {
                if (state == STATE_RUNNING) {
                    state = STATE_ENDED;
                }
            }
            finish(1006, "video encode failed.", e, null);
        } finally {
            // Set again here so the render loop's wait also ends when the feed failed or returned
            // early.
            contextLock.lock();
            try {
                videoDone = true;
                contextCondition.signalAll();
            } finally {
                contextLock.unlock();
            }
            try {
                releaseOutputSurfaces();
            } catch (Throwable e) {
                Log.e("GLVideoExporter", "encodeFrames: release ", e);
            }
            // Marks that the feed is done with the encoder. releaseEncoderAndMuxer waits for this
            // before stopping the codec.
            synchronized (muxLock) {
                videoDrained = true;
                muxLock.notifyAll();
            }
        }
    }

    /**
     * Blocks, polling every 10 ms under muxLock, until audioDrained is set. An interrupt is
     * rethrown as a RuntimeException.
     */
    public final void awaitAudioDrained() {
        synchronized (muxLock) {
            while (!audioDrained) {
                try {
                    muxLock.wait(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * One ring entry: the texture the render loop draws into, the time it was drawn for, and the
     * fence the feed waits on. inUse is true from the render loop's handoff until the feed has
     * drawn the slot, and both loops change it under contextLock.
     */
    public static final class FrameSlot {

        public final GlTexture texture = new GlTexture();

        // fill
        public boolean inUse;

        // consume
        public long lastPtsUs;

        // gl
        public volatile long fence = 0;

        /**
         * Makes the slot's draws visible to the other context. With fence support it creates a
         * fence and flushes. Otherwise it blocks in glFinish until the GPU is done. The feed
         * deletes and zeroes each fence it waits on, so a nonzero fence here throws.
         */
        public final void insertFence() {
            if (!fenceSyncSupported) {
                GLES20.glFinish();
                return;
            }

            if (fence != 0) {
                throw new RuntimeException("???");
            }

            fence = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            if (fence == 0) {
                Log.e("GLVideoExporter", "reqPlayFrame: glFenceSync failed." + GlUtil.glErrorString("after glFenceSync"));
                throw new RuntimeException("???");
            }
            // Flushing submits the fence, so a wait on it from the feed's context can see it
            // signal.
            GLES20.glFlush();
        }

    }

}
