/*
 * Builds a retouch pipeline for one detected face and runs it on a texture, blending the retouched
 * face back over the original. The constructor converts the face rectangle and landmarks into GL
 * and texture space and adds a half-ellipse arc and four rotated corner points to them. It packs
 * these into mesh parameters shared by one FaceMaskFilter and the effect filters. All child
 * filters share one FilterContext, whose current frame buffer is reused by renderWithMask and by
 * the last step of draw. adjustments must be assigned before draw, and onCompiled loads the mask
 * textures the effects sample; onDestroy deletes them and releases the context's active and cached
 * buffers.
 */
package glrender;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import analytics.AnalyticsTracker;
import app.beauty.FaceMaskFilter;
import app.beauty.FaceMergeFilter;
import app.velnorex.VelnoRexGroupFilter;
import app.face.filter.FaceMorphFilter;
import app.faceshape.FaceShapeFilter;
import app.filter.beauty.PretioMixFilter;
import app.filter.nasolabial.NasolabialFilter;
import app.filter3.MatteEffectGroup;
import app.geometry.NormPoint;
import app.gl.FrameBufferObject;
import app.gl.GlUtils;
import app.gl.FilterContext;
import app.retouch.RetouchParamsHolder;
import app.shader.PlainShaderFilter;
import app.skin.filter.SkinTextureFilter;
import app.util.AppUtils;
import app.util3.ShaderAssets;
import valmeren.ValmeRenEffect;
import filters.highlight.HighlightCompositeFilter;
import teeth.TeethWhitenFilter;

public final class FaceRetouchFilter extends FilterGroup2 {
    /**
     * Created in the constructor and installed as the context's current buffer; onDestroy nulls
     * this reference.
     */
    public FrameBufferObject frameBuffer;
    public final PlainShaderFilter passthroughFilter;
    public final FaceMergeFilter blendFilter;

    public final FaceShapeFilter shapeFilter;
    public final FaceMorphFilter morphFilter;
    public final PretioMixFilter pretioMixFilter;
    public final SkinTextureFilter skinTextureFilter;
    public final ValmeRenEffect valmeRenEffect;
    public final NasolabialFilter nasolabialFilter;
    public final TeethWhitenFilter teethWhitenFilter;
    public final VelnoRexGroupFilter velnoRexFilter;
    public final MatteEffectGroup matteEffect;
    public final HighlightCompositeFilter highlightFilter;

    /**
     * GL texture IDs loaded in onCompiled; -1 means not loaded, and onDestroy resets both to -1.
     */
    public int faceMask2Texture = -1;
    public int faceMask5Texture = -1;

    /**
     * Adjustment values keyed by id; draw reads ids 1 through 10 and treats a missing entry as 0,
     * which skips that effect.
     */
    public HashMap<Long, RetouchAdjust> adjustments;
    /**
     * Landmarks in GL space, inside [-1,1] for points within the view; the same array object is
     * handed to valmeRenEffect and velnoRexFilter, so a change here reaches both.
     */
    public float[] landmarks;

    /**
     * Reads the face rectangle and landmarks in view pixels, scaled by viewWidth and viewHeight.
     * textureCoords[84] and [85] are read below, so the landmark array needs at least 86 floats
     * (43 points).
     */
    public FaceRetouchFilter(FaceInfoBean faceInfoBean, int viewWidth, int viewHeight) {
        super(new FilterContext());

        RectF rect = faceInfoBean.getRectF();
        float halfWidth = viewWidth * 0.5f;
        float halfHeight = viewHeight * 0.5f;
        // Pixels to normalized device coordinates: with viewWidth 1000, halfWidth is 500 and
        // rect.left 250 becomes 250/500 - 1 = -0.5. Unlike the landmarks below, y is not flipped
        // here.
        float[] vertexCoords = new float[]{
                rect.left / halfWidth - 1.0f,
                rect.top / halfHeight - 1.0f,
                rect.right / halfWidth - 1.0f,
                rect.bottom / halfHeight - 1.0f
        };
        // Landmarks in GL coordinates, y pointing up.
        landmarks = faceInfoBean.getLandmark().clone();
        for (int i = 0; i < landmarks.length / 2; i++) {
            landmarks[i * 2] = landmarks[i * 2] / halfWidth - 1.0f;
            landmarks[i * 2 + 1] = -(landmarks[i * 2 + 1] / halfHeight - 1.0f);
        }

        float[] textureCoords = Arrays.copyOf(landmarks, landmarks.length);
        // Back to texture space with v growing downward: v = (1 - yGL)/2 undoes the flip, so v
        // equals pixel y over viewHeight. Pixel (250, 300) in a 1000x800 view gives GL (-0.5,
        // 0.25) and texture (0.25, 0.375).
        for (int i = 0; i < textureCoords.length / 2; i++) {
            textureCoords[i * 2 + 0] = (textureCoords[i * 2] + 1.0f) / 2.0f;
            textureCoords[i * 2 + 1] = (1 - textureCoords[i * 2 + 1]) / 2.0f;
        }
        PointF[] textureCoordPoints = new PointF[textureCoords.length / 2];
        for (int i = 0; i < textureCoordPoints.length; i++) {
            textureCoordPoints[i] = new PointF(textureCoords[i * 2 + 0], textureCoords[i * 2 + 1]);
        }

        // Running bounds of all points in texture space; the starting values of 1 and 0 keep the
        // minimums at most 1 and the maximums at least 0.
        float xlTx = 1.0f, xlTy = 1.0f, marginXR = 0f, marginYR = 0f;
        for (int i = 0; i < textureCoordPoints.length; i++) {
            xlTx = Math.min(xlTx, textureCoordPoints[i].x);
            marginXR = Math.max(marginXR, textureCoordPoints[i].x);
            xlTy = Math.min(xlTy, textureCoordPoints[i].y);
            marginYR = Math.max(marginYR, textureCoordPoints[i].y);
        }

        // Landmarks 0, 32, 16, 33 and 42 go back to pixels; landmark k sits at textureCoords[2k]
        // and [2k+1].
        float imageWidth = viewWidth;
        float imageHeight = viewHeight;
        double point0X = textureCoords[0] * imageWidth;
        double point0Y = textureCoords[1] * imageHeight;
        double point32X = textureCoords[64] * imageWidth;
        double point32Y = textureCoords[65] * imageHeight;
        double point16X = textureCoords[32] * imageWidth;
        double point16Y = textureCoords[33] * imageHeight;
        double point33X = textureCoords[66] * imageWidth;
        double point33Y = textureCoords[67] * imageHeight;
        double point42X = textureCoords[84] * imageWidth;
        double point42Y = textureCoords[85] * imageHeight;
        float padding = (float) 5;
        // A box around landmarks 0, 33, 32 and 42, padded by 5 pixels, sets the arc's center, tilt
        // and size.
        double boxLeft = Math.min(point0X, point33X) - padding;
        double boxTop = Math.min(point0Y, point33Y) - padding;
        double boxRight = Math.max(point32X, point42X) + padding;
        double boxBottom = Math.min(point32Y, point42Y) - padding;
        double centerX = ((boxLeft + boxRight) * 0.5d);
        double centerY = ((boxTop + boxBottom) * 0.5d);
        double boxWidth = (boxRight - boxLeft);
        double boxHeight = boxBottom - boxTop;
        // Tilt of the box diagonal in whole degrees after rounding; a box of zero width and height
        // gets 0.
        int rotation = (boxWidth == 0.0d && boxHeight == 0.0d) ? 0 : (int) Math.round((Math.atan2(boxHeight, boxWidth) * 180.0d) / 3.141592653589793d);
        float scale = 1.0f;
        double diagonal = Math.sqrt((boxWidth * boxWidth) + (boxHeight * boxHeight));
        // Horizontal radius is half the box diagonal; scale stays 1, so it changes nothing. A 300
        // by 400 pixel box has a diagonal of 500 and a radius of 250.
        double ellipseRadiusX = diagonal / 2.0d * (double) scale;
        double centerDistanceSq = ((point16X - centerX) * (point16X - centerX)) + ((point16Y - centerY) * (point16Y - centerY));
        // Vertical radius is 3/7 of the distance from landmark 16 to the box center: a distance of
        // 70 pixels gives 30.
        double ellipseRadiusY = Math.sqrt(centerDistanceSq) * 3.0d / (double) 7 * (double) scale;
        // Translation first, then rotation about the same center, so arc points built around the
        // origin end up centered on the box and tilted by rotation degrees.
        Matrix matrix = new Matrix();
        matrix.postTranslate((float) centerX, (float) centerY);
        matrix.postRotate(rotation, (float) centerX, (float) centerY);
        // Half ellipse sampled every 5 degrees, placed around the box center.
        float angleStep = 5.0f;
        // 180 / 5 gives 36 steps, so 37 points cover both ends of the half ellipse.
        int stepCount = (int) (180.0f / angleStep);
        float[] arcPoints = new float[((stepCount + 1) * 2)];
        int angle = 0;
        for (int step = 0; step < stepCount + 1; step++) {
            int index = step * 2;
            // Angles run from 180 to 360 degrees, so cos goes from -1 to 1 and sin stays at or
            // below 0. Before rotation, the arc lies on the negative-y side of the center, which
            // is above it in pixel space.
            double radians = ((((double) angle) + 180.0d) * 3.141592653589793d) / 180.0d;
            arcPoints[index] = (float) (Math.cos(radians) * ellipseRadiusX);
            arcPoints[index + 1] = (float) (Math.sin(radians) * ellipseRadiusY);
            angle = (int) (((double) angle) + 5.0d);
        }
        matrix.mapPoints(arcPoints);
        // After mapping to pixels, each arc point is divided by the view size and widens the
        // running bounds, so the box covers both the landmarks and the arc.
        for (int i = 0; i < (int) (((float) arcPoints.length) / 2.0f); i++) {
            int xIndex = i * 2;
            arcPoints[xIndex] = arcPoints[xIndex] / imageWidth;
            int yIndex = xIndex + 1;
            arcPoints[yIndex] = arcPoints[yIndex] / imageHeight;
            xlTx = Math.min(xlTx, arcPoints[xIndex]);
            marginXR = Math.max(marginXR, arcPoints[xIndex]);
            xlTy = Math.min(xlTy, arcPoints[yIndex]);
            marginYR = Math.max(marginYR, arcPoints[yIndex]);
        }
        // Bounds grow by 22% of their extent on each side and are clamped to [0,1]: bounds from
        // 0.2 to 0.6 become 0.112 to 0.688.
        float marginX = Math.abs(marginXR - xlTx) * 0.22f;
        float marginY = Math.abs(marginYR - xlTy) * 0.22f;
        float xlTxR = Math.max(xlTx - marginX, 0.0f);
        float xlTyR = Math.max(xlTy - marginY, 0.0f);
        float xrBrR = Math.min(marginXR + marginX, 1.0f);
        float yrBrR = Math.min(marginYR + marginY, 1.0f);
        PointF point = new PointF((xlTxR + xrBrR) / 2.0f, (xlTyR + yrBrR) / 2.0f);

        // Face angle in radians, from landmark 0 to landmark 32 in texture space. The box corners
        // are passed to AppUtils.rotatePoint with this angle around the box center.
        float faceAngle = (float) Math.atan2((double) (textureCoordPoints[32].y - textureCoordPoints[0].y), (double) (textureCoordPoints[32].x - textureCoordPoints[0].x));

        PointF topLeft = new PointF(xlTxR, xlTyR);
        PointF topRight = new PointF(xrBrR, xlTyR);
        PointF bottomLeft = new PointF(xlTxR, yrBrR);
        PointF bottomRight = new PointF(xrBrR, yrBrR);

        // Bounding box corners rotated to the face angle.
        PointF rotatedTopLeft = AppUtils.rotatePoint(topLeft, point, faceAngle);
        PointF rotatedTopRight = AppUtils.rotatePoint(topRight, point, faceAngle);
        PointF rotatedBottomLeft = AppUtils.rotatePoint(bottomLeft, point, faceAngle);
        PointF rotatedBottomRight = AppUtils.rotatePoint(bottomRight, point, faceAngle);

        ArrayList<PointF> cornerPoints = new ArrayList<>(8);
        cornerPoints.add(rotatedTopLeft);
        cornerPoints.add(rotatedTopRight);
        cornerPoints.add(rotatedBottomLeft);
        cornerPoints.add(rotatedBottomRight);

        // Mesh points in a fixed order: every landmark, then the 37 arc points, then the four
        // corners. Vertex positions follow this order, so changing the order or count shifts the
        // positions that the shared INDICES and TEXTURE_COORDS tables refer to.
        ArrayList<NormPoint> normPoints = new ArrayList<>(textureCoordPoints.length + (arcPoints.length / 2) + cornerPoints.size());
        for (PointF landmarkPoint : textureCoordPoints) {
            normPoints.add(new NormPoint(landmarkPoint.x, landmarkPoint.y));
        }
        for (int i = 0; i < arcPoints.length / 2; i++) {
            normPoints.add(new NormPoint(arcPoints[i * 2], arcPoints[(i * 2) + 1]));
        }
        for (int i = 0; i < cornerPoints.size(); i++) {
            normPoints.add(new NormPoint(cornerPoints.get(i).x, cornerPoints.get(i).y));
        }
        // Texture space [0,1] maps to GL [-1,1] by 2t - 1, with no y flip, so v = 0.375 becomes
        // -0.25.
        float[] vertexCoords2 = new float[(normPoints.size() * 2)];
        for (int i = 0; i < normPoints.size(); i++) {
            NormPoint normPoint = normPoints.get(i);
            vertexCoords2[i * 2] = (float) ((2.0d * normPoint.x) - 1.0d);
            vertexCoords2[(i * 2) + 1] = (float) ((2.0d * normPoint.y) - 1.0d);
        }
        // Undoes the NDC mapping, giving the face rectangle as fractions of the view; pixelRect
        // below is that rectangle back in pixels.
        float left = ((vertexCoords[0] * 0.5f) + 0.5f);
        float top = ((vertexCoords[1] * 0.5f) + 0.5f);
        float right = ((vertexCoords[2] * 0.5f) + 0.5f);
        float bottom = ((vertexCoords[3] * 0.5f) + 0.5f);
        float pixelLeft = left * imageWidth;
        float pixelTop = top * imageHeight;
        float pixelRight = right * imageWidth;
        float pixelBottom = bottom * imageHeight;
        // Ordering the edges keeps the pixelRect height non-negative for scaleY; uvRect is built
        // from the unswapped values.
        if (pixelTop > pixelBottom) {
            float swap = pixelBottom;
            pixelBottom = pixelTop;
            pixelTop = swap;
        }
        RectF pixelRect = new RectF(pixelLeft, pixelTop, pixelRight, pixelBottom);
        RectF uvRect = new RectF(left, top, right, bottom);
        // Share of the view the face rectangle covers: a 400 pixel wide face in a 1000 pixel view
        // gives 0.4.
        float scaleX = pixelRect.width() / imageWidth;
        float scaleY = pixelRect.height() / imageHeight;
        RetouchParamsHolder.RetouchParams retouchParams = new RetouchParamsHolder.RetouchParams();
        retouchParams.vertexCoords = vertexCoords2;
        retouchParams.textureCoords = RetouchParamsHolder.TEXTURE_COORDS;
        retouchParams.indices = RetouchParamsHolder.INDICES;
        retouchParams.pixelRect = pixelRect;
        retouchParams.uvRect = uvRect;
        retouchParams.scaleX = scaleX;
        retouchParams.scaleY = scaleY;
        // Second parameter set, for SkinTextureFilter: same geometry on copied arrays and
        // rectangles but FLIP_COORDS texture coordinates; indices are the same array object.
        RetouchParamsHolder.RetouchParams retouchParams2 = new RetouchParamsHolder.RetouchParams();
        retouchParams2.vertexCoords = vertexCoords2.clone();
        retouchParams2.textureCoords = RetouchParamsHolder.FLIP_COORDS;
        retouchParams2.indices = retouchParams.indices;
        retouchParams2.pixelRect = new RectF(retouchParams.pixelRect);
        retouchParams2.uvRect = new RectF(retouchParams.uvRect);
        retouchParams2.scaleX = retouchParams.scaleX;
        retouchParams2.scaleY = retouchParams.scaleY;
        // Every child filter is built with this context, so pointing currentBuffer at this frame
        // buffer makes it the target that renderWithMask and the end of draw write into.
        this.frameBuffer = new FrameBufferObject();
        this.frameBuffers.add(this.frameBuffer);
        FilterContext pool = this.context;
        pool.currentBuffer = this.frameBuffer;
        PlainShaderFilter plainShaderFilter = new PlainShaderFilter();
        this.passthroughFilter = plainShaderFilter;
        FaceMergeFilter faceMergeFilter = new FaceMergeFilter();
        this.blendFilter = faceMergeFilter;
        FaceMaskFilter faceMaskFilter = new FaceMaskFilter();
        this.shapeFilter = new FaceShapeFilter(pool, retouchParams);
        this.morphFilter = new FaceMorphFilter(pool, retouchParams);
        this.pretioMixFilter = new PretioMixFilter(pool, retouchParams);
        this.skinTextureFilter = new SkinTextureFilter(pool, retouchParams, retouchParams2);
        this.valmeRenEffect = new ValmeRenEffect(pool, retouchParams);
        this.nasolabialFilter = new NasolabialFilter(pool);
        this.teethWhitenFilter = new TeethWhitenFilter(pool);
        this.velnoRexFilter = new VelnoRexGroupFilter(pool);
        this.matteEffect = new MatteEffectGroup(pool);
        this.highlightFilter = new HighlightCompositeFilter(pool);
        // faceMaskFilter has no field of its own; it is registered here with the group and reached
        // through the effect filters' fields set below.
        addFilters(new GlFilter[]{plainShaderFilter, faceMergeFilter, faceMaskFilter, this.shapeFilter, this.morphFilter, this.pretioMixFilter, this.skinTextureFilter, this.valmeRenEffect, this.nasolabialFilter, this.teethWhitenFilter, this.velnoRexFilter, this.matteEffect, this.highlightFilter});
        // The mask filter draws with the primary mesh. Nine effect filters receive this one
        // instance, so its state is shared across their draws.
        faceMaskFilter.setVertexCoords(retouchParams.vertexCoords);
        faceMaskFilter.setTextureCoords(retouchParams.textureCoords);
        faceMaskFilter.setIndices(retouchParams.indices);
        this.shapeFilter.maskFilter = faceMaskFilter;
        this.morphFilter.beautyFilter = faceMaskFilter;
        this.pretioMixFilter.beautyFilter.maskOverlayFilter = faceMaskFilter;
        this.skinTextureFilter.filterChain = faceMaskFilter;
        this.valmeRenEffect.maskFilter = faceMaskFilter;
        this.nasolabialFilter.maskFilter = faceMaskFilter;
        this.teethWhitenFilter.maskFilter = faceMaskFilter;
        this.matteEffect.overlay = faceMaskFilter;
        this.highlightFilter.blendFilter = faceMaskFilter;
        this.valmeRenEffect.landmarks = landmarks;
        this.velnoRexFilter.eyePoints = landmarks;
        // Points from velnoRexFilter.getPoint set its center and radius fields, with y stored as 1
        // - y.
        PointF firstPoint = this.velnoRexFilter.getPoint(74, landmarks);
        this.velnoRexFilter.centerX = firstPoint.x;
        this.velnoRexFilter.centerY = 1.0f - firstPoint.y;
        PointF secondPoint = this.velnoRexFilter.getPoint(77, this.velnoRexFilter.eyePoints);
        this.velnoRexFilter.radiusX = secondPoint.x;
        this.velnoRexFilter.radiusY = 1.0f - secondPoint.y;
        VelnoRexGroupFilter velnoRexGroupFilter = this.velnoRexFilter;
        // strength and feather are 0.9 times the AnalyticsTracker.distance from point 74 to 73 and
        // from 77 to 76.
        float firstDistance = AnalyticsTracker.distance(velnoRexGroupFilter.getPoint(74, velnoRexGroupFilter.eyePoints), this.velnoRexFilter.getPoint(73, this.velnoRexFilter.eyePoints));
        VelnoRexGroupFilter velnoRexGroupFilter2 = this.velnoRexFilter;
        float secondDistance = AnalyticsTracker.distance(velnoRexGroupFilter2.getPoint(77, velnoRexGroupFilter2.eyePoints), this.velnoRexFilter.getPoint(76, this.velnoRexFilter.eyePoints));
        this.velnoRexFilter.strength = firstDistance * 0.9f;
        this.velnoRexFilter.feather = secondDistance * 0.9f;
    }

    /**
     * Applies enabled effects in a fixed order, each only when its adjustment value is above 0.
     * Ids 7, 5, 6, 2, 3, 8, 9 and 10 chain on curTexture, and the result is merged with the
     * original input. Ids 1 and 4 then run on that merge, and a last merge with the original is
     * written into the context's current buffer, whose texture is returned. With no value above 0,
     * the original is merged with itself.
     */
    @Override
    public final int draw(int texture, FloatBuffer vertex, FloatBuffer texCoord) {

        int curTexture = texture;
        // Teeth whitening (id 7) and velnoRex (id 8) read curTexture directly; the other effects
        // in this chain first copy their input through renderWithMask.
        float adjust10Value = this.getAdjustValue(7);
        if (adjust10Value > 0.0f) {
            this.teethWhitenFilter.setValue(adjust10Value);
            curTexture = this.teethWhitenFilter.draw(curTexture, vertex, texCoord);
        }

        adjust10Value = this.getAdjustValue(5);
        if (adjust10Value > 0.0f) {

            this.valmeRenEffect.setValue(adjust10Value);
            // renderWithMask runs before the effect draws, copying the current result into the
            // shared current buffer as the effect's input.
            curTexture = this.valmeRenEffect.draw(renderWithMask(curTexture, vertex, texCoord), vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(6);
        if (adjust10Value > 0.0f) {

            this.nasolabialFilter.setValue(adjust10Value);
            curTexture = this.nasolabialFilter.draw(renderWithMask(curTexture, vertex, texCoord), vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(2);
        if (adjust10Value > 0.0f) {
            FaceMorphFilter faceMorphFilter = this.morphFilter;
            faceMorphFilter.setValue(adjust10Value);
            curTexture = faceMorphFilter.draw(renderWithMask(curTexture, vertex, texCoord), vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(3);
        if (adjust10Value > 0.0f) {
            PretioMixFilter mixFilter = this.pretioMixFilter;
            mixFilter.setValue(adjust10Value);
            // blendMode is reset to 0 on every draw before mixing.
            mixFilter.beautyFilter.blendMode = 0;
            curTexture = mixFilter.draw(renderWithMask(curTexture, vertex, texCoord), vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(8);
        if (adjust10Value > 0.0f) {
            VelnoRexGroupFilter velnoRexGroupFilter = this.velnoRexFilter;
            velnoRexGroupFilter.setValue(adjust10Value);
            curTexture = velnoRexGroupFilter.draw(curTexture, vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(9);
        if (adjust10Value > 0.0f) {
            MatteEffectGroup matteEffectGroup = this.matteEffect;
            matteEffectGroup.setValue(adjust10Value);
            curTexture = matteEffectGroup.draw(renderWithMask(curTexture, vertex, texCoord), vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(10);
        if (adjust10Value > 0.0f) {
            HighlightCompositeFilter highlightCompositeFilter = this.highlightFilter;
            highlightCompositeFilter.setValue(adjust10Value);
            curTexture = highlightCompositeFilter.draw(renderWithMask(curTexture, vertex, texCoord), vertex, texCoord);
        }
        // First merge: blendFilter takes the effect result as its extra texture and the untouched
        // input as its main one; nextTextureId then fetches the output.
        bindCurrentFrame();
        this.blendFilter.setTexture(curTexture);
        this.blendFilter.draw(texture, vertex, texCoord);
        int nextTextureId = nextTextureId();
        // Shape (id 1) and skin texture (id 4) apply after the first merge, so they work on the
        // merged image rather than on curTexture.
        adjust10Value = this.getAdjustValue(1);
        if (adjust10Value > 0.0f) {
            FaceShapeFilter faceShapeFilter = this.shapeFilter;
            faceShapeFilter.setValue(adjust10Value);
            nextTextureId = faceShapeFilter.draw(renderWithMask(nextTextureId, vertex, texCoord), vertex, texCoord);
        }
        adjust10Value = this.getAdjustValue(4);
        if (adjust10Value > 0.0f) {
            SkinTextureFilter textureFilter = this.skinTextureFilter;
            textureFilter.setValue(adjust10Value);
            nextTextureId = textureFilter.draw(nextTextureId, vertex, texCoord);
        }
        // The final merge reuses the context's current buffer at the group size, the same buffer
        // renderWithMask fills, so its contents change on the next such call.
        context.currentBuffer.setup(width, height, false);
        GlUtils.setViewport(width, height);
        this.blendFilter.setTexture(nextTextureId);
        this.blendFilter.draw(texture, vertex, texCoord);
        return context.currentBuffer.bindAndGetTexture();
    }

    /**
     * Loads both face mask textures and copies their IDs into the effects: face_mask_2 to the
     * matte overlay and the highlight mask, face_mask_5 to the shape mask and the morph filter.
     * The IDs are copied as ints, so a reload must repeat these assignments.
     */
    @Override
    public final void onCompiled() {
        setFilterValid();
        faceMask2Texture = ShaderAssets.loadTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_2.png"));
        this.matteEffect.overlayLocation = this.faceMask2Texture;
        this.highlightFilter.maskTextureId = this.faceMask2Texture;
        faceMask5Texture = ShaderAssets.loadTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_5.png"));
        this.shapeFilter.maskTextureId = this.faceMask5Texture;
        this.morphFilter.cachedTextureId = this.faceMask5Texture;
    }

    /**
     * Deletes the mask textures, then releases the active and cached frame buffers of the shared
     * context, which the child filters also draw into.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ShaderAssets.deleteTextures(this.faceMask2Texture, this.faceMask5Texture);
        faceMask5Texture = -1;
        faceMask2Texture = -1;
        frameBuffer = null;
        FilterContext filterContext = this.context;
        filterContext.currentBuffer = null;
        // Buffers are gathered into one list before both context lists are cleared; null entries
        // are skipped on release.
        ArrayList<FrameBufferObject> arrayList = new ArrayList<>(filterContext.activeBuffers);
        arrayList.addAll(filterContext.cachedBuffers);
        filterContext.activeBuffers.clear();
        filterContext.cachedBuffers.clear();
        for (FrameBufferObject buffer : arrayList) {
            if (buffer != null) {
                buffer.release();
            }
        }
        arrayList.clear();
        // -1 marks the context as holding no frame buffer or texture, matching the -1 convention
        // of the texture fields.
        filterContext.framebufferId = -1;
        filterContext.textureId = -1;
    }

    /**
     * A missing entry returns 0, which draw treats as disabled; a null adjustments map throws
     * here.
     */
    public final float getAdjustValue(long id) {
        RetouchAdjust adjust = this.adjustments.get(id);
        if (adjust == null) {
            return 0.0f;
        }
        return adjust.getVal();
    }

    /**
     * Draws texture through passthroughFilter into the context's current buffer at the group size
     * and returns that buffer's texture. Every call reuses the same buffer, so the returned
     * texture is only valid until the next call.
     */
    public final int renderWithMask(int texture, FloatBuffer vertex, FloatBuffer texCoord) {
        FilterContext pool = this.context;
        pool.currentBuffer.setup(this.width, this.height, false);
        GlUtils.setViewport(this.width, this.height);
        this.passthroughFilter.draw(texture, vertex, texCoord);
        return pool.currentBuffer.bindAndGetTexture();
    }
}
