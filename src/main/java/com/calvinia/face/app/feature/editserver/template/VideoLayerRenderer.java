/*
 * The first render call runs prepare, which finds the video track, creates an external OES texture
 * with a SurfaceTexture and Surface over it, and starts a decoder that outputs into that Surface.
 * Each render then feeds extractor samples to the decoder until a frame at or past the target time
 * has been shown. It waits for the SurfaceTexture callback, latches the frame with updateTexImage,
 * and draw copies it through a small shader into a framebuffer texture. The frame callback runs on
 * its own HandlerThread and hands off to the GL thread through frameLock and frameAvailable. All
 * other work, including destroy, needs the GL thread with its context current.
 */
package com.calvinia.face.app.feature.editserver.template;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.HandlerThread;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.FrameBufferObject;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * Plays the video of a template layer as a texture, on the GL thread: render(us) decodes forward
 * to the frame shown at that time (seeking back when the time goes back, as when the animation
 * loops) and returns a 2D texture holding it. startUs is where time 0 falls in the file.
 */
public class VideoLayerRenderer {
    /**
     * Passes positions straight through and maps texture coordinates by the SurfaceTexture
     * transform in texMatrix.
     */
    private static final String VS = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 texMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n"
            + "}\n";
    /**
     * Samples the external OES texture the decoder writes into; samplerExternalOES needs the
     * extension line at the top.
     */
    private static final String FS = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";
    /**
     * Each dequeue waits at most 10 ms, so the loop never blocks for long on a busy decoder.
     */
    private static final long TIMEOUT_US = 10000L;

    private final String path;
    private final long startUs;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private HandlerThread frameThread;
    /**
     * Shared by the frame callback thread, which sets frameAvailable, and awaitFrame on the GL
     * thread, which clears it.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * inputDone is set once end-of-stream has been queued and outputDone once the decoder returns
     * it; both stop the decode loop until the next seek resets them.
     */
    private boolean inputDone;
    private boolean outputDone;
    /**
     * Presentation time in file microseconds of the last frame shown; -1 means none since the last
     * seek.
     */
    private long lastFrameUs = -1;
    private int width;
    private int height;
    private int oesTexture;
    private int program;
    private final float[] texMatrix = new float[16];
    private final FrameBufferObject fbo = new FrameBufferObject();
    private FloatBuffer vertexBuffer;
    private FloatBuffer texBuffer;
    /**
     * Once set, render returns -1 at once and never tries again.
     */
    private boolean failed;

    public VideoLayerRenderer(String path, long startUs) {
        this.path = path;
        this.startUs = startUs;
    }

    /**
     * Creates GL objects, so it must run on the GL thread; only the first track whose mime starts
     * with "video/" is used.
     */
    private void prepare() throws Exception {
        extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            String mime = f.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                extractor.selectTrack(i);
                format = f;
                break;
            }
        }
        if (format == null) {
            throw new IllegalStateException("no video track in " + path);
        }
        // The decoded frame size, used as the size of the framebuffer drawn into.
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);

        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        oesTexture = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Frame callbacks arrive on this thread's looper, so they can be delivered while the GL
        // thread is blocked in awaitFrame.
        frameThread = new HandlerThread("VideoLayerFrames");
        frameThread.start();
        surfaceTexture = new SurfaceTexture(oesTexture);
        surfaceTexture.setOnFrameAvailableListener(st -> {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        }, new Handler(frameThread.getLooper()));
        surface = new Surface(surfaceTexture);

        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // Configuring with the Surface sends decoded frames to the OES texture instead of to byte
        // buffers.
        codec.configure(format, surface, null, 0);
        codec.start();

        program = GLBufferUtils.createProgram(VS, FS);
        // A full-screen quad in strip order: bottom-left, bottom-right, top-left, top-right.
        vertexBuffer = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        // The frame is drawn upright into the framebuffer texture, whose row 0 is the bottom.
        texBuffer = floats(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        // Starts decoding at startUs, which is time 0 of the layer.
        seek(startUs);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private void seek(long fileUs) {
        // Lands on the sync frame at or before fileUs, and flush drops buffers still queued;
        // resetting lastFrameUs to -1 makes render decode forward from there up to the target.
        extractor.seekTo(fileUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        inputDone = false;
        outputDone = false;
        lastFrameUs = -1;
    }

    /** Returns the texture of the frame at time us of the layer, or -1 when the video cannot play. */
    public int render(long us) {
        if (failed) {
            return -1;
        }
        try {
            if (codec == null) {
                prepare();
            }
            // Negative times clamp to 0. With startUs 2,000,000, us -5,000 gives target 2,000,000
            // and us 1,000,000 gives 3,000,000.
            long target = Math.max(0, us) + startUs;
            // Only going back needs a seek: with lastFrameUs 3,000,000 and target 2,000,000 it
            // seeks, while an equal or later target keeps decoding forward.
            if (lastFrameUs >= 0 && target < lastFrameUs) {
                seek(target);
            }
            boolean updated = false;
            // Stops at the first shown frame not before the target. With frames at 0, 33,333 and
            // 66,666 and a target of 50,000, it stops after 66,666; at end of stream the last
            // frame stays.
            while (!outputDone && (lastFrameUs < 0 || lastFrameUs < target)) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no samples left, so an empty
                        // buffer carries the end-of-stream flag.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    // The end-of-stream buffer may still hold a frame, so it is checked for size
                    // below like any other.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                    boolean show = info.size > 0;
                    // Only buffers with data are rendered to the Surface; empty ones are just
                    // given back.
                    codec.releaseOutputBuffer(out, show);
                    if (show) {
                        lastFrameUs = info.presentationTimeUs;
                        // The frame must reach the SurfaceTexture before updateTexImage can latch
                        // it.
                        awaitFrame();
                        surfaceTexture.updateTexImage();
                        updated = true;
                    }
                }
            }
            // Redraws only when a new frame was latched or before the framebuffer is set up, so
            // repeated calls at the same time reuse the last texture.
            if (updated || !fbo.initialized) {
                draw();
            }
            return fbo.getTexture();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return -1;
        }
    }

    /**
     * Waits up to 500 ms in 50 ms slices and returns even if no frame came; clearing the flag
     * makes the next wait need a fresh frame.
     */
    private void awaitFrame() throws InterruptedException {
        synchronized (frameLock) {
            long end = System.currentTimeMillis() + 500;
            while (!frameAvailable && System.currentTimeMillis() < end) {
                frameLock.wait(50);
            }
            frameAvailable = false;
        }
    }

    private void draw() {
        // Takes the transform of the latched frame so the vertex shader samples it the right way.
        surfaceTexture.getTransformMatrix(texMatrix);
        // The caller's viewport is saved here and put back at the end, since the copy is drawn at
        // the video's own size.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        fbo.setup(width, height, false);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        fbo.bindFramebuffer();
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /** Releases the decoder and the GL objects; call on the GL thread. */
    public void destroy() {
        // The decoder is stopped and released before the Surface it renders into, and that before
        // its SurfaceTexture. stop may throw in some codec states, so release still runs. With
        // codec null, a later render prepares everything again.
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (frameThread != null) {
            // quitSafely lets frame callbacks already posted finish before the thread ends.
            frameThread.quitSafely();
            frameThread = null;
        }
        if (oesTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{oesTexture}, 0);
            oesTexture = 0;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        fbo.release();
    }
}
