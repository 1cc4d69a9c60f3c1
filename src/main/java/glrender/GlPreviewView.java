/*
 * Shows an image texture in a SurfaceView through OpenGL on a separate GL thread, and lets one and
 * two fingers pan and zoom it. On the UI thread, touch handling builds a matrix, copies it into
 * mvpBuffer and calls requestDraw, which queues drawFrame on the GL handler. drawFrame may first
 * run the retouch filter chain into an offscreen texture, then draws with that matrix and swaps
 * buffers. Both threads use mvpBuffer, so each of them reads or writes it under the view's own
 * lock.
 */
package glrender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.callbacks.BackgroundTaskRunnable;
import app.face.retouch.RetouchAnimHolder;
import app.gl.GlUtils;
import app.shader.PlainShaderFilter;
import app.util.AppUtils;
import egl.EglCore;
import app.util3.ShaderAssets;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.HashMap;

public final class GlPreviewView extends SurfaceView {

    public GlPreviewView(Context context) {
        super(context, null, 0, 0);
        getHolder().addCallback(new RetouchSurfaceCallback(this));
        released = false;
    }

    public void setSurfaceInputCallback(InputCallback inputCallback_) {
        this.inputCallback = inputCallback_;
    }

    public interface InputCallback {
    }

    public InputCallback inputCallback;

    public GlThreadEnv glEnv;

    /**
     * Once true, runOnGlThread and requestDraw drop their work without any error.
     */
    public boolean released;

    public EglCore eglCore;

    public static final int BASE_INDEX = 0;
    public HashMap<Long, RetouchAdjust> adjustValues;
    public FaceInfoBean faceInfo;
    public FaceRecogData recogData;
    /** Size of the bitmap the face landmarks and face rect were found on. */
    public int sourceHeight;
    public int sourceWidth;
    /**
     * Set after the first successful swap; until then drawFrame skips the filter chain and shows
     * the raw texture.
     */
    public boolean notified;

    public float imageWidth, imageHeight;

    public int framebufferId;

    public EGLSurface eglSurface;

    public FaceRetouchFilter filterChain;

    public PlainShaderFilter renderer;

    public int renderWidth, renderHeight;

    public final FloatBuffer vertexBuffer =
            ShaderAssets.toFloatBuffer(GlUtils.VERTEX_COORDS.clone());
    public final FloatBuffer texCoordBuffer =
            ShaderAssets.toFloatBuffer(GlUtils.TEXTURE_COORDS.clone());

    public final float[] identityMatrix = GlUtils.IDENTITY_MATRIX.clone();
    /**
     * tempMatrix holds the transform committed at the end of the last gesture step, and mvpMatrix
     * the live one built from it plus the pending pan and scale.
     */
    public final float[] tempMatrix = identityMatrix.clone();
    public final float[] mvpMatrix = identityMatrix.clone();
    public final FloatBuffer mvpBuffer = ShaderAssets.toFloatBuffer(mvpMatrix);
    /**
     * -1 means no image texture yet; drawFrame needs an id of at least 1.
     */
    public int textureId = -1;

    /**
     * currentScale is the pending pinch factor of the current step, and baseScale is the product
     * of all committed factors.
     */
    public float currentScale = 1f;
    public float baseScale = 1f;

    /**
     * Each limit is imageWidth (or imageHeight) times the total scale, divided by the view size
     * and capped to [-1, 1]. Matrix entries 0 and 8 are checked against the left and right limits,
     * and 1 and 5 against the vertical ones. For example, imageWidth 200 at scale 1 on a 1000 px
     * view gives limits -0.2 and 0.2, so entry 0 at 0.1 gets shifted by -0.3.
     */
    public final void clampTranslation(float[] matrix) {
        float scaledHalfWidth = imageWidth * (currentScale * baseScale);
        float width = getWidth();
        float normalizedScaledHalfWidth = scaledHalfWidth / width;

        float leftEdge = Math.max(-1f, -normalizedScaledHalfWidth);
        float rightEdge = Math.min(1f, normalizedScaledHalfWidth);

        float scaledHalfHeight = imageHeight * (currentScale * baseScale);
        float height = getHeight();
        float normalizedScaledHalfHeight = scaledHalfHeight / height;

        float topEdge = Math.max(-1f, -normalizedScaledHalfHeight);
        float bottomEdge = Math.min(1f, normalizedScaledHalfHeight);

        float translateX;
        float translateY;

        if (matrix[0] > leftEdge) {
            translateX = leftEdge - matrix[0];
        } else if (matrix[8] < rightEdge) {
            translateX = rightEdge - matrix[8];
        } else {
            translateX = 0;
        }

        // Only one shift is applied per axis, left or top checked first, and the vertical shift is
        // negated before it is applied.
        if (matrix[1] > topEdge) {
            translateY = -(topEdge - matrix[1]);
        } else if (matrix[5] < bottomEdge) {
            translateY = -(bottomEdge - matrix[5]);
        } else {
            translateY = 0;
        }

        if (translateX != 0 || translateY != 0) {
            AppUtils.updateTextureCoords(matrix, matrix, translateX, translateY);
        }
    }

    /**
     * Runs on the GL thread, and returns without drawing until a texture, surface, EGL core,
     * renderer and a positive render size all exist.
     */
    public final void drawFrame(boolean renderRequired) {
        if (textureId < 1 || eglSurface == null || eglCore == null ||
            renderWidth <= 0 || renderHeight <= 0 || renderer == null) {
            return;
        }
        int renderTextureId = textureId;
        // 需要先渲染到纹理上，这个纹理在一些情况下会复用
        if (!ignoreParameters && notified) {
            renderTextureId = renderToTexture(renderWidth, renderHeight, renderRequired);
        }

        long startTime = System.currentTimeMillis();

        // 最终textureId经过画面缩放和移动
        int sfWidth = getWidth();
        int sfHeight = getHeight();

        // 注意：要设置背景色，不然看不见哪些被移出去了
        GLES20.glClearColor(0.98f, 0.98f, 0.98f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, sfWidth, sfHeight);
        // 绘制最终画面
        synchronized (this) {
            // Holding the lock keeps the UI thread from rewriting mvpBuffer in the middle of a
            // draw.
            renderer.draw(renderTextureId, vertexBuffer, mvpBuffer);
        }
        // 交换缓冲区（即屏幕上显示新画面）
        if (!EGL14.eglSwapBuffers(eglCore.eglDisplay, eglSurface)) {
            return;
        }

        // Reached only after a successful swap, so a failed swap leaves notified false and the
        // next frame tries again; inputCallback must be a RetouchAnimHolder here.
        if (!notified) {
            notified = true;
            post(() -> ((RetouchAnimHolder) inputCallback).activity.onFirstFrameDrawn());
        }
    }

    public int frameCounter;
    // 渲染到framebuffer的纹理上
    public final int renderToTexture(int width, int height, boolean renderRequired) {
        // Runs before the early return, so the framebuffer matches width and height on both paths.
        filterChain.resizeIfNeed(width, height);

        // 1. 如果不需要渲染，直接使用缓存的纹理
        if (!renderRequired) {
            return filterChain.frameBuffer.getTextureId();
        }

        long startTime = System.currentTimeMillis();

        // 2. 执行特效渲染链
        int renderTexId = filterChain.draw(textureId, vertexBuffer, texCoordBuffer);

        return renderTexId;
    }

    /**
     * Before glEnv exists, the runnable is wrapped in BackgroundTaskRunnable and posted to the
     * view's UI queue; after release it is dropped, and an abandoned environment throws.
     */
    public final void runOnGlThread(Runnable runnable) {
        if (released) {
            return;
        }
        if (glEnv == null) {
            post(new BackgroundTaskRunnable(5, this, runnable));
            return;
        }
        if (glEnv.abandoned) {
            throw new IllegalStateException("has abandoned.");
        }
        glEnv.handler.post(runnable);
    }

    /**
     * Unlike runOnGlThread, a request made before glEnv exists is dropped. The draw goes out as
     * message 1 with the Runnable in obj, so GlHandler.handleMessage runs it and removeMessages
     * can find it.
     */
    public final void requestDraw(boolean renderRequired) {
        if (released) {
            return;
        }
        if (glEnv == null) {
            return;
        }
        if (glEnv.abandoned) {
            throw new IllegalStateException("has abandoned.");
        }
        // 消息码 1：绘制请求，新的请求替换尚未执行的旧请求
        glEnv.handler.removeMessages(1);
        Runnable runnable = () -> drawFrame(renderRequired);
        if (glEnv.abandoned) {
            throw new IllegalStateException("has abandoned.");
        }
        Message message = glEnv.handler.obtainMessage(1);
        message.obj = runnable;
        glEnv.handler.sendMessage(message);
    }

    public float downX;
    public float downY;
    public float panX;
    public float panY;
    public float pinchCenterX;
    public float pinchCenterY;
    public float minScale;
    public long lastMoveTime;
    public float pinchStartDistance;
    public boolean touchActive;

    /**
     * Builds the live matrix from tempMatrix plus the pending pan and scale, then clamps it,
     * uploads it and requests a draw that reuses the cached filter output. Pan is scaled by 2 over
     * the view size: 250 px on a 1000 px view becomes 0.5. The result then becomes the new
     * committed base, currentScale is folded into baseScale, and the pending values are cleared.
     */
    public final void commitTransform() {
        synchronized (this) {
            float tranX = panX / getWidth();
            float tranY = panY / getHeight();
            AppUtils.updateTextureCoords(tempMatrix, mvpMatrix, tranX * 2, tranY * 2);
            AppUtils.scaleMatrixAround(mvpMatrix, pinchCenterX, pinchCenterY, currentScale);
            clampTranslation(mvpMatrix);
            ((Buffer) mvpBuffer).position(0);
            mvpBuffer.put(mvpMatrix);
            requestDraw(false);
            System.arraycopy(mvpMatrix, 0, tempMatrix, 0, tempMatrix.length);
            baseScale *= currentScale;
            currentScale = 1f;
            panY = 0;
            panX = 0;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, and gestures are ignored until the image size is known.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return true;
        }

        int activeIndex = event.getActionIndex();
        int eventAction = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // x, y belong to pointer 0 and x2, y2 to pointer 1; with only one pointer, both pairs hold
        // the same point.
        float x = event.getX();
        float y = event.getY();
        float x2 = pointerCount > 1 ? event.getX(1) : x;
        float y2 = pointerCount > 1 ? event.getY(1) : y;

        // The gesture is accepted or refused once, at ACTION_DOWN: it is refused while compareView
        // is pressed, and a refused gesture swallows every event until the next down.
        if (eventAction == MotionEvent.ACTION_DOWN) {
            touchActive = inputCallback == null || !((RetouchAnimHolder) inputCallback).activity.compareView.isPressed();
        }
        if (!touchActive) {
            return true;
        }

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                setPressed(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (activeIndex > 1 || pointerCount < 2) {
                    break;
                }
                pinchStartDistance = (float) Math.hypot(x2 - x, y2 - y);
                // The pinch center is in normalized device coordinates with Y pointing up, so a
                // midpoint of (750, 250) on a 1000x1000 view gives (0.5, 0.5).
                float nx = (x + x2) * 0.5f / getWidth();
                float ny = (y + y2) * 0.5f / getHeight();
                pinchCenterX = 2 * nx - 1;
                pinchCenterY = 1 - 2 * ny;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (activeIndex > 1) {
                    break;
                }
                // 确保用最新的焦点计算剩余的触点
                if (activeIndex == 0) {
                    // When pointer 0 lifts, panning resumes from pointer 1, so the image does not
                    // jump.
                    downX = x2;
                    downY = y2;
                } else {
                    downX = x;
                    downY = y;
                }
                commitTransform();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount > 1) {
                    float distance = (float) Math.hypot(x2 - x, y2 - y);
                    // The ratio is clamped so that baseScale * currentScale stays between minScale
                    // and 5: baseScale 2 with a ratio of 3 gives 6, which is cut back to
                    // currentScale 2.5.
                    currentScale = distance / pinchStartDistance;
                    if (baseScale * currentScale < minScale) {
                        currentScale = minScale / baseScale;
                    } else if (baseScale * currentScale > 5f) {
                        currentScale = 5f / baseScale;
                    }
                } else {
                    panX = (x - downX) / currentScale;
                    panY = (y - downY) / currentScale;
                }
                long curMoveTime = System.currentTimeMillis();
                // Moves less than 25 ms apart are skipped, but the pan and scale already stored
                // are applied by a later move or by commitTransform.
                if (curMoveTime - lastMoveTime < 25) {
                    return true;
                }
                lastMoveTime = curMoveTime;
                // Works like commitTransform but commits nothing, so each move starts again from
                // tempMatrix instead of compounding.
                synchronized (this) {
                    float tranX = panX / getWidth();
                    float tranY = panY / getHeight();
                    AppUtils.updateTextureCoords(tempMatrix, mvpMatrix, 2 * tranX, 2 * tranY);
                    AppUtils.scaleMatrixAround(mvpMatrix, pinchCenterX, pinchCenterY, currentScale);
                    clampTranslation(mvpMatrix);
                    ((Buffer) mvpBuffer).position(0);
                    mvpBuffer.put(mvpMatrix);
                    requestDraw(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                commitTransform();
                setPressed(false);
                touchActive = false;
                break;
        }
        return true;
    }

    public boolean ignoreParameters;
    public String imagePath;

    public void setImgSrcPath(String imgSrcPath) {
        this.imagePath = imgSrcPath;
    }

    public void setAdjustValueList(HashMap<Long, RetouchAdjust> adjustValues) {
        this.adjustValues = adjustValues;
    }

    public void setIgnoreParameters(boolean ignoreParameters) {
        this.ignoreParameters = ignoreParameters;
        // Requests a full re-render because toggling this setting switches the filter chain on or
        // off.
        requestDraw(true);
    }
}
