/*
 * Turns a video source into frames for an export. A VideoDecoder with its own HandlerThread
 * decodes into an external OES texture, and each image is copied into the framebuffer of a
 * preallocated VideoFrame. Those frames are then drawn to the output by timestamp. render maps the
 * output time through mapTime, draws straight from the cached frames when they cover that time,
 * and otherwise calls decodeTo to decode forward or seek before calling drawFrame. init must run
 * before render and sizes the cache from free heap; release frees the decoder, the GL objects and
 * the thread.
 */
package app.export;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.prilaren.vavcomposition.export.ExportConfig;

import app.callbacks.ActionRunnable;
import egl.EglCore;
import gpu.filter.AntiAliasFilter;
import gpu.filter.ExternalOesFilter;
import gl.ExternalTexture;
import gl.FramebufferHelper;
import gl.RenderInput;
import gl.GlTexture;
import gl.TransformMatrix;
import app.media.MediaSource;
import app.media.MediaType;
import app.render.EffectContext;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoRenderer implements FrameRenderer {
    public final MediaSource media;
    public final ExternalOesFilter oesFilter;
    // 用于解码出来的帧
    public final ExternalTexture textureHolder;

    public VideoDecoder decoder;
    public HandlerThread decodeThread;

    // 源视频首帧的时间
    public long firstFrameUs;
    public int maxBufferSize;
    /**
     * After init, this holds exactly maxBufferSize frames. The first bufferCount frames hold
     * decoded images in ascending srcTimeUs, and the rest are reset to Long.MAX_VALUE, so the
     * whole list stays sorted for the binary search.
     */
    public final LinkedList<VideoFrame> frames;

    public final AntiAliasFilter drawFilter;

    public int width;
    public int height;

    /**
     * Monitor for the pause gate in decodeTo; the decode loop waits on it while paused is true.
     */
    public final int[] lock = new int[0];
    public boolean paused;

    /**
     * Maps an output time to a source time. It is the identity here, and subclasses such as
     * ReverseRenderer override it.
     */
    public long mapTime(long srcTimeUs) {
        return srcTimeUs;
    }

    /**
     * 解码到目标时间，并将解码出的帧缓存到 frames 中。<br/>
     *
     * @param targetTimeUs 已经mapTime过的时间 (源视频时间)
     */
    public final void decodeTo(long targetTimeUs) {
        // Keeps only the newest buffered frame. With bufferCount 4, frames 0 to 2 are reset, frame
        // 3 is swapped into slot 0 and bufferCount becomes 1, so decoding forward can continue
        // from it without a seek.
        if (bufferCount > 0) {
            for (int i = 0; i < bufferCount - 1; i++) {
                frames.get(i).reset();
            }
            Collections.swap(frames, 0, bufferCount - 1);
            bufferCount = 1;
        }

        // Seeks when the target is not ahead of the decoder (a backward or repeated time) or lies
        // beyond the current key-frame span. The kept frame is dropped in that case because it
        // does not belong to the new run.
        if (targetTimeUs <= decoder.currentTimeUs || targetTimeUs > decoder.keyFrameEndUs) {
            if (bufferCount > 0) {
                frames.get(0).reset();
                bufferCount = 0;
            }
            decoder.seekTo(targetTimeUs);
            // If the seek leaves a negative current time, it retries 1,000 µs earlier each step
            // (5,000,000, then 4,999,000, and so on) until the time is valid or the probe time
            // drops below zero.
            if (decoder.currentTimeUs < 0) {
                long correctTimeUs = targetTimeUs;
                while (correctTimeUs >= 0) {
                    if (decoder.currentTimeUs >= 0) {
                        break;
                    }
                    correctTimeUs -= 1_000;
                    decoder.seekTo(correctTimeUs);
                }
            }
        }

        long decodeTimeUs;
        while (true) {
            boolean decoded;
            try {
                // A decoder exception counts as a failed decode and goes through the end-of-stream
                // check below.
                decoded = decoder.decodeNextFrame();
            } catch (Exception e) {
                e.printStackTrace();
                decoded = false;
            }
            synchronized (lock) {
                // Blocks between frames while paused; an interrupt becomes a RuntimeException.
                while (paused) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Log.e("VideoRenderer", "onFrameDecoded: ", e);
                        throw new RuntimeException(e);
                    }
                }
            }
            if (!decoded) {
                // At end of stream, the last buffered frame is marked so render can serve later
                // times from it. A failure without end of stream throws instead.
                if (decoder.outputEos) {
                    if (bufferCount > 0) {
                        // 视为肯定达到了最后一帧(不代表源视频的最后一帧)
                        frames.get(bufferCount - 1).srcLastFrame = true;
                    }
                } else {
                    // 解码失败
                    throw new RuntimeException();
                }
                break;
            }
            decodeTimeUs = decoder.currentTimeUs;

            // 将解码后的画面渲染到纹理
            decoder.surfaceTexture.updateTexImage();
            VideoRenderer v = VideoRenderer.this;
            // Copies the SurfaceTexture transform into the OES filter's matrix so the copy below
            // applies the decoder's texture transform.
            TransformMatrix textureMatrix = v.oesFilter.textureMatrix;
            SurfaceTexture oesSurfaceTexture = decoder.surfaceTexture;
            if (oesSurfaceTexture != null) {
                oesSurfaceTexture.getTransformMatrix(textureMatrix.matrix);
                textureMatrix.buffer.put(textureMatrix.matrix).position(0);
            }

            // When the cache is full, the oldest frame is reset and moved to the end with its
            // framebuffer, and the count drops by one. The slot at bufferCount is then that
            // recycled frame.
            if (bufferCount >= maxBufferSize) {
                // 缓冲区已满，复用最早的帧
                VideoFrame f = frames.remove(0);
                f.reset();
                frames.add(f);
                bufferCount--;
            }
            // 上面移除了一个虚待解码帧，必定可以获取到一个可用的
            final VideoFrame frame = frames.get(bufferCount);
            // 获取一个可用的帧
            int width = VideoRenderer.this.width;
            int height = VideoRenderer.this.height;
            FramebufferHelper freeTex = frame.texture;
            GlTexture colorTexture = freeTex == null ? null : freeTex.colorTexture;
            // The frame's framebuffer is reused only if its color texture matches the current
            // width and height. Otherwise it is freed and a new one is created, and a failed
            // creation throws.
            boolean sameSize = freeTex != null &&
                    (colorTexture == null ? 0 : colorTexture.size.width) == width &&
                    (colorTexture == null ? 0 : colorTexture.size.height) == height;
            if (!sameSize) {
                if (freeTex != null) {
                    freeTex.getAttachment().release();
                    freeTex.destroy();
                    frame.texture = null;
                }
                freeTex = FramebufferHelper.create(width, height);
                frame.texture = freeTex;
                if (freeTex == null || !freeTex.isValid()) {
                    throw new RuntimeException("???");
                }
            }

            // 绘制到帧纹理
            GLES20.glUseProgram(oesFilter.program);
            v = VideoRenderer.this;
            v.oesFilter.setInputTexture(v.textureHolder);
            oesFilter.drawTo(frame.texture);

            GLES20.glUseProgram(0);

            // Stamps the frame with its decoded source time, which the binary search and render's
            // range checks read.
            frame.srcTimeUs = decodeTimeUs;

            // Only a frame whose time equals the first frame time recorded by init is flagged,
            // which lets render show it for earlier times.
            if (decodeTimeUs == firstFrameUs) {
                // 是首帧
                frame.srcFirstFrame = true;
            }

            ++bufferCount;

            // Stops at the first frame at or after the target, and every frame decoded on the way
            // stays cached. For example, after a seek to a key frame at 4,000,000 for a target of
            // 4,500,000 at 30 fps, about 16 frames remain. A reversed render can then step back
            // through them without seeking, as long as maxBufferSize holds them all.
            if (!(decodeTimeUs < targetTimeUs)) {
                break;
            }
        }
    }
    /**
     * Number of leading frames that hold decoded images; init sets it to 0 and decodeTo updates
     * it.
     */
    public int bufferCount;
    // for search
    public final FrameTimeComparator frameTimeComparator;
    /**
     * Reusable probe frame; drawFrame sets its srcTimeUs before each search.
     */
    public final VideoFrame searchFrame;

    {
        frameTimeComparator = new FrameTimeComparator();
        searchFrame = new VideoFrame();
    }

    public final void drawFrame(FramebufferHelper dstFh, long drawTimeUs) {
        searchFrame.srcTimeUs = drawTimeUs;
        // Picks the frame at or just before drawTimeUs. With cached times 0, 33,333 and 66,666 and
        // a draw at 50,000, the search returns -3, giving insertion point 2, so frame 1 is used. A
        // time before every frame uses frame 0. A time after every decoded frame sorts before the
        // reset frames, so the last decoded frame is used.
        int insertPos = Collections.binarySearch(frames, searchFrame, frameTimeComparator);
        if (insertPos < 0) {
            insertPos = -insertPos - 1;
            if (insertPos == 0) {
                insertPos = 0;
            } else {
                insertPos--;
            }
        }
        // The chosen frame needs a framebuffer, so render must fill the cache before calling this.
        VideoFrame frame = frames.get(insertPos);
        // 绘制到输出buffer
        GLES20.glUseProgram(drawFilter.program);
        drawFilter.setInputTexture(frame.texture.colorTexture);
        drawFilter.drawTo(dstFh);
        GLES20.glUseProgram(0);
    }

    public VideoRenderer(MediaSource mmd) {
        // Rejects null and non-video sources.
        if (mmd == null || mmd.type != MediaType.VIDEO) {
            throw new IllegalArgumentException("mmd->" + mmd);
        }
        this.media = mmd;

        oesFilter = new ExternalOesFilter();
        drawFilter = new AntiAliasFilter();
        textureHolder = new ExternalTexture();
        frames = new LinkedList<>();
    }

    @Override
    public final void init(EglCore core, ExportConfig params, int width, int height) {
        // Sizes the cache from free heap, with memPer being the RGBA bytes of one frame. For
        // 1920×1080 that is 8,294,400 bytes, so 209,715,200 available bytes give a maxBufferSize
        // of 25; the value is never below 1.
        long memPer = width * height * 4;
        long maxAvai;
        int maxBufferSize;
        {
            Runtime runtime = Runtime.getRuntime();
            final long total = runtime.totalMemory();
            final long free = runtime.freeMemory();
            final long max = runtime.maxMemory();
            // Headroom is the maximum heap minus the heap currently in use.
            maxAvai = max - (total - free);
            maxBufferSize = Math.max(1, (int) (maxAvai / memPer));
        }
        this.maxBufferSize = maxBufferSize;
        Log.e("VideoRenderer", "init: maxBufferSize->" + this.maxBufferSize + " memPer->" + memPer + " maxAvai->" + maxAvai);

        // Restarts the cache empty with maxBufferSize reset frames; decodeTo creates their
        // framebuffers on demand.
        frames.clear();
        bufferCount = 0;
        {
            LinkedList<VideoFrame> list = frames;
            int count = this.maxBufferSize;
            android.support.v4.media.a_2 factory = new android.support.v4.media.a_2(6);
            if (list == null || !list.isEmpty() || count < 0) {
                throw new IllegalArgumentException("list->" + list + " count->" + count + " factory->" + factory);
            }
            for (int i = 0; i < count; i++) list.add(new VideoFrame());
        }

        /*-- 视频外部纹理 滤镜 开始--*/
        // 初始化滤镜
        if (!oesFilter.isInitialized()) {
            oesFilter.initialize();
        }
        // 配置滤镜
        oesFilter.setSize(width, height);
        this.width = width;
        this.height = height;
        /*-- 视频外部纹理 滤镜 结束--*/

        textureHolder.create();// 帧纹理 用于帧绘制

        /*-- 绘制滤镜 开始--*/
        // 初始化滤镜
        if (!drawFilter.isInitialized()) {
            drawFilter.initialize();
        }
        // 配置EffectContext
        {
            // The draw filter covers the whole output, from the origin to width by height.
            EffectContext ec = drawFilter.effectContext;
            ec.x = 0;
            ec.y = 0;
            ec.width = width;
            ec.height = height;
        }
        /*-- 绘制滤镜 结束--*/

        try {
            decoder = new VideoDecoder(media);
            {
                // Posts a setup action to the new decode thread and waits on the latch until that
                // action counts it down. An exception left in the one-slot array is rethrown here
                // and wrapped below.
                HandlerThread st = new HandlerThread("VideoRenderer st");
                decodeThread = st;
                st.start();
                Handler handler = new Handler(st.getLooper());
                CountDownLatch latch = new CountDownLatch(1);
                Exception[] exception = new Exception[]{null};
                Runnable action = new ActionRunnable(this, latch, exception, 2);
                handler.post(action);
                latch.await();
                if (exception[0] != null) {
                    throw exception[0];
                }
            }
            decoder.configureCodec();
            decoder.seekTo(0);
            // The first frame decoded after seeking to 0 sets firstFrameUs; it is not stored in
            // frames. If that decode fails, 0 is assumed.
            if (!decoder.decodeNextFrame()) {
                // 解码首帧失败，默认从0开始
                firstFrameUs = 0;
            } else {
                firstFrameUs = decoder.currentTimeUs;
            }
            decoder.callback = new VideoDecoder.FrameCallback() {
                private final AtomicInteger atomicInteger;

                {
                    atomicInteger = new AtomicInteger(0);
                }
            };
        } catch (Exception e) {
            // Any setup failure surfaces as a RuntimeException.
            throw new RuntimeException(e);
        }

        // The timing counters restart on each init and are reported by release.
        fillBeforeMs = 0;
        renderFrameMs = 0;
    }

    @Override
    public final void release() {
        // 视频外部纹理 滤镜
        GLES20.glUseProgram(0);
        oesFilter.release();

        // 释放视频解码器
        if (decoder != null) {
            // Tears down the decoder parts in order: surface texture, surface, codec, then
            // extractor. stop and release sit in separate try blocks, so a failed stop does not
            // prevent the codec from being released.
            decoder.released = true;
            if (decoder.surfaceTexture != null) {
                decoder.surfaceTexture.release();
                decoder.surfaceTexture = null;
            }
            if (decoder.surface != null) {
                decoder.surface.release();
                decoder.surface = null;
            }
            decoder.hasDecodedFrame = false;
            if (decoder.codec != null) {
                try {
                    decoder.codec.stop();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                try {
                    decoder.codec.release();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                decoder.codec = null;
            }
            try {
                if (decoder.extractor != null) decoder.extractor.release();
            } catch (Exception e) {
                Log.e("BaseDecoder", "release: ", e);
            } finally {
                decoder.extractor = null;
            }
            decoder = null;
        }

        // 帧纹理
        textureHolder.release();

        // 绘制滤镜
        GLES20.glUseProgram(0);
        drawFilter.release();
        // 中间帧缓冲区
        for (VideoFrame frame : frames) {
            // Every cached frame frees its framebuffer and is reset. The list keeps its entries
            // until the next init clears it.
            if (frame.texture != null) {
                frame.texture.getAttachment().release();
                frame.texture.destroy();
                frame.texture = null;
            }
            frame.reset();
        }

        if (decodeThread != null) {
            // quitSafely lets messages already posted run before the decode thread's looper ends.
            decodeThread.quitSafely();
            decodeThread = null;
        }

        // Formats the millisecond totals as a clock in GMT so they read as durations; for example,
        // 83,456 ms prints as 00:01:23.456.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d = new Date();
        d.setTime(fillBeforeMs);
        String fillBeforeStr = formatter.format(d);
        d.setTime(renderFrameMs);
        String renderFrameCostStr = formatter.format(d);
        Log.e("VideoRenderer", "DEBUG_TIME_OVERHEAD: " +
                "fillBefore->" + fillBeforeStr + " " +
                "renderFrameCostStr->" + renderFrameCostStr);
    }

    public long fillBeforeMs;
    public long renderFrameMs;

    @Override
    public final void render(ExportConfig params, RenderInput input, long mediaTimeUs) {
        // Everything after this line works in source time; ReverseRenderer makes that time run
        // backwards.
        long srcTimeUs = mapTime(mediaTimeUs);

        // 判断中间帧缓存中是否有可用的帧
        boolean canRenderFrame = false;
        if (bufferCount > 0) {
            // The cache covers srcTimeUs in three cases: the time lies between the first and last
            // decoded frames, it lies beyond a last frame marked at end of stream, or it lies
            // before a frame marked as the source's first.
            if ((
                    srcTimeUs >= frames.get(0).srcTimeUs &&
                            (srcTimeUs <= frames.get(bufferCount - 1).srcTimeUs)
            ) || (
                    srcTimeUs > frames.get(bufferCount - 1).srcTimeUs &&
                            frames.get(bufferCount - 1).srcLastFrame
            )) {
                canRenderFrame = true;
            } else if ((srcTimeUs < frames.get(0).srcTimeUs) &&
                    frames.get(0).srcFirstFrame) {
                canRenderFrame = true;
            }
        }

        if (canRenderFrame) {
            long renderFrameStartMs = System.currentTimeMillis();
            this.drawFrame((FramebufferHelper) input, srcTimeUs);
            renderFrameMs += System.currentTimeMillis() - renderFrameStartMs;
        } else {
            long fillBeforeStartMs = System.currentTimeMillis();
            // A decode failure is only printed, and drawing still goes ahead with whatever the
            // cache holds; input must be a FramebufferHelper or the cast throws.
            try {
                this.decodeTo(srcTimeUs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fillBeforeMs += System.currentTimeMillis() - fillBeforeStartMs;
            long renderFrameStartMs = System.currentTimeMillis();
            this.drawFrame((FramebufferHelper) input, srcTimeUs);
            renderFrameMs += System.currentTimeMillis() - renderFrameStartMs;
        }
    }

    /**
     * One cached decoded image: a framebuffer holding a copy of the decoder output, plus its
     * source time and first/last flags.
     */
    public static final class VideoFrame {
        // 这里的帧纹理在作为外部纹理解码输出后被马上再绘制到了实际的帧纹理上
        public FramebufferHelper texture;
        public long srcTimeUs;
        public boolean srcFirstFrame;
        public boolean srcLastFrame;

        {
            reset();
        }

        /**
         * Clears the time and flags but keeps the framebuffer for reuse; Long.MAX_VALUE sorts a
         * reset frame after every decoded one.
         */
        public final void reset() {
            srcTimeUs = Long.MAX_VALUE;
            srcLastFrame = false;
            srcFirstFrame = false;
        }

        @Override
        public final String toString() {
            return "VFrame{" +
                    ", srcTimeUs=" + srcTimeUs +
                    ", srcFirstFrame=" + srcFirstFrame +
                    ", srcLastFrame=" + srcLastFrame +
                    '}';
        }
    }
}
