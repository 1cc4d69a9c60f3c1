/*
 * Composites a project's image layers on the GL thread and draws the result to the view. Each
 * frame, onDrawFrame lazily creates the framebuffers and texture drawer held in the view's
 * RenderContext. It renders each layer into a scratch framebuffer, then blends it over the running
 * canvas by alternating between two ping-pong framebuffers. It then hit-tests any pending touch
 * against movable layers, draws the final texture into a crop rectangle and serves a one-shot
 * screenshot request. On a released touch it snaps the movable layer to the crop frame by
 * rewriting the shared transform, and onRenderStop frees the GL resources through
 * RenderContext.release.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import touch.FeatureParams;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import app.ui.AddAllEditHolder;
import com.calvinia.face.app.feature.add.render.AddAllFeatureRenderView;
import app.gl.BlendFilter;
import app.gl.EglSurface;
import app.gl.FrameBufferObject;
import app.gl.TextureProgram;
import app.manager.HomeCartoonSelection;
import app.fenvinia.LayoutUtils;
import app.ui.widget.GlTextureView;
import app.geometry.PointUtil;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * feature模式下的渲染回调
 */
public final class FeatureRenderCallback implements GlTextureView.RenderListener {
    /**
     * Source of the shared RenderContext; featureRender is read afresh in each callback, so it may
     * be null or replaced between frames.
     */
    public final AddAllFeatureRenderView renderView;

    public FeatureRenderCallback(AddAllFeatureRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void onRenderStart() {

    }

    @Override
    public void onEglReady(EglSurface es) {
        // The EGL surface is made current only when render state exists.
        RenderContext renderContext = renderView.featureRender;
        if (renderContext != null) {
            es.makeCurrent();
        }
    }

    /** 渲染回调 */
    @Override
    public int onDrawFrame(int viewWidth, int viewHeight) {
        RenderContext renderContext = renderView.featureRender;
        // Returns -1 when there is nothing to draw; otherwise it returns the index (0 or 1) of the
        // ping-pong buffer holding the finished composite.
        if (renderContext == null) { return -1; }
        if (renderContext.project == null) { return -1; }
        int res = 0;

        // 初始化资源
        if (renderContext.frameBuffer == null) {
            // GL objects are created lazily here, on the render thread, and reused across frames
            // until release() is called from onRenderStop.
            renderContext.frameBuffer = new FrameBufferObject();
        }
        if (renderContext.pingPongBuffers == null) {
            renderContext.pingPongBuffers = new FrameBufferObject[2];
        }
        if (renderContext.pingPongBuffers[0] == null) {
            renderContext.pingPongBuffers[0] = new FrameBufferObject();
        }
        if (renderContext.pingPongBuffers[1] == null) {
            renderContext.pingPongBuffers[1] = new FrameBufferObject();
        }
        if (renderContext.textureDrawer == null) {
            renderContext.textureDrawer = new TextureProgram();
        }

        // 配置尺寸
        renderContext.viewWidth = viewWidth;
        renderContext.viewHeight = viewHeight;
        // Render size comes from the project size scaled to the view and adjusted to the aspect
        // ratio; every offscreen buffer below uses it.
        int[] size = renderContext.computeSize(viewWidth, viewHeight);
        int width = size[0];
        int height = size[1];
        // Layer geometry is laid out once against the render and project sizes; setting
        // needsLayerReset again forces a re-layout on the next frame.
        if (renderContext.needsLayerReset) {
            for (ImageLayer layer : renderContext.project.layers) {
                layer.reset1(width, height, renderContext.project.width, renderContext.project.height);
            }
            renderContext.needsLayerReset = false;
        }

        // 走绘制流程
        renderContext.pingPongBuffers[0].setup(size[0], size[1], false);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderContext.pingPongBuffers[0].bindFramebuffer();
        int lastTex = renderContext.pingPongBuffers[0].getTexture();
        int curIdx = 0;
        for (ImageLayer layer : renderContext.project.layers) {
            // 加载纹理
            if (layer.textureId == -1) {
                // A missing or undecodable file skips the layer for this frame; its textureId
                // stays -1, so loading is retried on every frame.
                Bitmap bmp = BitmapFactory.decodeFile(layer.getImagePath(renderContext.project.id));
                if (bmp == null) {
                    continue;
                }
                layer.textureId = GLBufferUtils.loadTexture(bmp);
            }
            int texId = layer.textureId;
            // The filter is built once from the blend mode; a later mode change is not applied
            // while blendFilter is non-null.
            if (layer.blendFilter == null) {
                layer.blendFilter = new BlendFilter(layer.blend.blendMode);
            }

            // 绘制为纹理
            Matrix[] matrices = new Matrix[]{new Matrix()};
            // Movable layers always follow the gesture transform, but fixed layers follow it only
            // when the last touch fell outside the movable layer. Dragging inside that layer
            // therefore moves just that layer, while dragging outside moves the whole scene.
            if (renderContext.transform != null
                    && (layer.canMove || !renderContext.touchInside)) { // 可移动图层或触点不在区域内时应用变换矩阵
                matrices[0] = renderContext.transform.matrix;
            }
            if (layer.canMove) {
                Arrays.copyOf(layer.pos, 8);
            }
            Matrix matrix = matrices[0];
            // The layer's vertices are recomputed from the chosen matrix before its position
            // buffer is read.
            layer.transform1(matrix, renderContext.project.width, renderContext.project.height, viewWidth, viewHeight, renderContext.aspectRatio);
            final FloatBuffer posBuffer = layer.getPos1(renderContext.project.width, renderContext.project.height, renderContext.aspectRatio);
            renderContext.frameBuffer.setup(size[0], size[1], false);
            GLES20.glViewport(0, 0, width, height);
            // The layer is drawn alone into the scratch framebuffer, and its texture (pictureId)
            // becomes the blend's top input.
            renderContext.textureDrawer.draw(posBuffer, null, GLBufferUtils.textureCoords, texId, true);
            renderContext.frameBuffer.bindFramebuffer();
            int pictureId = renderContext.frameBuffer.getTexture();

            // 将图层贴到画布上
            curIdx++;
            // The index alternates 1, 0, 1, … so the blend always reads the previous canvas from
            // one buffer and writes to the other. With three drawn layers the writes go to 1, 0, 1
            // and res ends at 1. If every layer is skipped, res stays 0 and the blank canvas is
            // shown.
            curIdx = curIdx % 2;
            renderContext.pingPongBuffers[curIdx].setup(size[0], size[1], false);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Blends the layer over lastTex at its opacity, and the output becomes lastTex for the
            // next layer.
            layer.blendFilter.draw(layer.opacity, lastTex, pictureId);
            renderContext.pingPongBuffers[curIdx].bindFramebuffer();
            lastTex = renderContext.pingPongBuffers[curIdx].getTexture();
            res = curIdx;
        }

        // 计算显示区域：裁剪框区域
        renderContext.transform.matrix.reset();
        // The display area is the crop-to-fill rectangle of the render aspect ratio within the
        // view; its offset converts view coordinates to render coordinates below.
        LayoutUtils.FloatRect targetRect = LayoutUtils.cropToFill(
                viewWidth,
                viewHeight,
                width * 1.0f / height
        );

        // 计算触点是否在区域内
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            // A pending touch point is moved into render space by subtracting the crop offset,
            // then rescaled with mapRange from the render size to project coordinates.
            if (renderContext.touchPoint != null) {
                renderContext.touchPoint.y -= targetRect.y;
                renderContext.touchPoint.x -= targetRect.x;
                float tx = LayoutUtils.mapRange(renderContext.touchPoint.x, 0, width, 0, renderContext.project.width);
                float ty = LayoutUtils.mapRange(renderContext.touchPoint.y, 0, height, 0, renderContext.project.height);
                for (ImageLayer layer : renderContext.project.layers) {
                    if (layer.canMove) {
                        float[] pos = layer.pos;
                        boolean inside;
                        // A layer without vertices cannot be hit. Equal x at vertices 1 and 3 is
                        // treated as an unrotated box, with vertex 2 as its minimum corner and
                        // vertex 1 as its maximum corner; the inequalities are strict, so a point
                        // on an edge counts as outside.
                        if (pos == null) {
                            inside = false;
                        } else if (pos[2] == pos[6]) {
                            inside = tx > pos[4] && tx < pos[2] && ty > pos[5] && ty < pos[3];
                        } else {
                            // 取各方向的极值顶点，在其边确定的坐标系下判断
                            float[] corners = Arrays.copyOf(pos, pos.length);
                            for (int k = 0; k < pos.length / 2; k++) {
                                int xIdx = k * 2;
                                if (pos[xIdx] < corners[0]) {
                                    corners[0] = pos[xIdx];
                                    corners[1] = pos[xIdx + 1];
                                }
                                if (pos[xIdx] > corners[6]) {
                                    corners[6] = pos[xIdx];
                                    corners[7] = pos[xIdx + 1];
                                }
                                int yIdx = xIdx + 1;
                                if (pos[yIdx] < corners[3]) {
                                    corners[2] = pos[xIdx];
                                    corners[3] = pos[yIdx];
                                }
                                if (pos[yIdx] > corners[5]) {
                                    corners[4] = pos[xIdx];
                                    corners[5] = pos[yIdx];
                                }
                            }
                            double leftX = corners[0];
                            double leftY = corners[1];
                            double topX = corners[2];
                            double topY = corners[3];
                            double rightX = corners[6];
                            double rightY = corners[7];
                            double px = tx;
                            double py = ty;
                            // The edge from the smallest-y vertex to the rightmost vertex gives
                            // sin and cos, and u projects the point along that edge while v
                            // measures it across the edge. The point is inside only when u lies
                            // strictly between the leftmost and rightmost vertices' projections
                            // and v lies strictly between the rightmost's and the leftmost's.
                            double dy = Math.abs(rightY - topY);
                            double dx = Math.abs(rightX - topX);
                            double len = Math.sqrt(dx * dx + dy * dy);
                            double sin = dy / len;
                            double cos = dx / len;
                            double u = sin * py + cos * px;
                            double v = py * cos + -px * sin;
                            inside = !(u <= sin * leftY + cos * leftX) && !(u >= sin * rightY + cos * rightX)
                                    && !(v >= leftY * cos + -leftX * sin) && !(v <= rightY * cos + -rightX * sin);
                        }
                        // With several movable layers, the last one checked decides touchInside.
                        renderContext.touchInside = inside;
                    }
                }
                // The point is consumed, so each touch is hit-tested once.
                renderContext.touchPoint = null;
            }

            // 计算可移动图层在屏幕上的顶点位置
            for (ImageLayer layer : renderContext.project.layers) {
                if (layer.canMove) {
                    float[] pos = new float[8];
                    for (int i = 0; i < layer.pos.length / 2; i += 1) {
                        pos[i * 2 + 0] = LayoutUtils.mapRange(layer.pos[i * 2 + 0], 0, renderContext.project.width, 0, width) + targetRect.x;
                        pos[i * 2 + 1] = LayoutUtils.mapRange(layer.pos[i * 2 + 1], 0, renderContext.project.height, 0, height) + targetRect.y;
                    }
                }
            }
        }
        // 将完成所有渲染的纹理，绘制到屏幕上
        GLES20.glViewport(targetRect.xInt(), targetRect.yInt(), targetRect.wInt() + 1, targetRect.hInt() + 1);
        renderContext.textureDrawer.draw(null, null, GLBufferUtils.textureCoords, renderContext.pingPongBuffers[res].getTexture(), true);

        // 截图
        if (renderContext.bitmapCallback != null) {
            // One-shot screenshot: the composite is read back at render size, and the callback is
            // cleared after one delivery.
            Bitmap bmp = GLBufferUtils.textureToBitmap(renderContext.pingPongBuffers[res].getTexture(), width, height);
            renderContext.bitmapCallback.onCallback(bmp);
            renderContext.bitmapCallback = null;
        }

        // 需要将拖动记录返回给 activity 回环
        AddAllEditHolder holder = renderContext.activityRef;
        float[] sPos = null;
        if (holder != null) {
            // Only layer 0 is mapped to view coordinates; its eight values are the four vertices.
            sPos = renderContext.computeScreenPos(viewWidth, viewHeight);
            AddAllEditActivity activity = holder.activity;
            if (activity.binding.featureRenderView.getFeatureRender().touchEvent != null) {
                MotionEvent.actionToString(activity.binding.featureRenderView.getFeatureRender().touchEvent.getActionMasked());
                // Snapping runs only on a release, and touchEvent is cleared first so it does not
                // run again on later frames until a new event arrives.
                if (activity.binding.featureRenderView.getFeatureRender().touchEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    activity.binding.featureRenderView.getFeatureRender().touchEvent = null;
                    float[] screenPos = Arrays.copyOf(sPos, 8);
                    float viewW = activity.binding.featureRenderView.getWidth();
                    float viewH = activity.binding.featureRenderView.getHeight();
                    Project project = activity.picsItem;
                    float scale = 1.0f;
                    LayoutUtils.FloatRect cropRect = LayoutUtils.cropToFill(viewW, viewH, project.width * 1.0f / project.height);
                    // The top edge length is the distance from vertex 0 to vertex 1.
                    float topEdge = PointUtil.distance(new PointF(screenPos[0], screenPos[1]), new PointF(screenPos[2], screenPos[3]));
                    PointUtil.distance(new PointF(screenPos[0], screenPos[1]), new PointF(screenPos[4], screenPos[5]));
                    float left = screenPos[0];
                    float cropWidth = cropRect.width;
                    // 图层比裁剪框窄时放大到裁剪框宽度
                    if (topEdge < cropWidth) {
                        // For example, a 500 px top edge against a 1000 px crop gives a scale of
                        // 2. The quad is then rebuilt as a crop-sized box, so the shift checks
                        // below use its scaled edges.
                        scale = cropWidth / topEdge;
                        screenPos[1] = screenPos[5] + cropRect.height;
                        screenPos[2] = cropWidth + left;
                        screenPos[3] = screenPos[1];
                        screenPos[6] = screenPos[2];
                    }
                    float dx;
                    // A left edge at 120 with crop x 100 gives dx -20. Otherwise, a right edge
                    // short of the crop's right side gives a positive shift, and if neither case
                    // holds there is no shift.
                    if (left > cropRect.x) {
                        dx = cropRect.x - left;
                    } else if (screenPos[2] < cropRect.getRight()) {
                        dx = cropRect.getRight() - screenPos[2];
                    } else {
                        dx = 0f;
                    }
                    float dy;
                    // The vertical shift works the same way, with vertex 2's y as the top edge and
                    // vertex 0's y as the bottom edge.
                    if (screenPos[5] > cropRect.getTop()) {
                        dy = cropRect.y - screenPos[5];
                    } else if (screenPos[1] < cropRect.getBottom()) {
                        dy = cropRect.getBottom() - screenPos[1];
                    } else {
                        dy = 0f;
                    }
                    String.format(Locale.US, "scale=%.2f,dx=%.2f,dy=%.2f", Float.valueOf(scale),
                            Float.valueOf(dx), Float.valueOf(dy));
                    Matrix snapMatrix = new Matrix();
                    // Scaling pivots on vertex 2 and the shift is applied after it. The result
                    // replaces the shared transform matrix, and requestRender redraws the snapped
                    // layer.
                    snapMatrix.setScale(scale, scale, screenPos[4], screenPos[5]);
                    snapMatrix.postTranslate(dx, dy);
                    FeatureParams featureTransform = activity.binding.featureRenderView.getFeatureRender().transform;
                    if (featureTransform != null) {
                        featureTransform.matrix.set(snapMatrix);
                    }
                    activity.binding.featureRenderView.requestRender();
                }
            }
        }
        // resultIndex lets other code find the composite buffer after this frame.
        renderContext.resultIndex = res;
        return res;
    }

    @Override
    public void onRenderStop() {
        // Frees layer resources, the framebuffers and the texture drawer when rendering stops.
        RenderContext renderContext = renderView.featureRender;
        if (renderContext != null) {
            renderContext.release();
        }
    }
}
