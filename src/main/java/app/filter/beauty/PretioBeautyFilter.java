/*
 * Runs a multi-pass skin retouch over the face region of a frame and returns the sharpened
 * texture. draw crops the face into a w×h frame, box-blurs it at two sizes, and builds a spot
 * image from those blurs. It smooths that image twice with the surface blur, blends the results
 * under a cropped guide mask, spreads the blend with two Gaussian passes and ends in the sharp
 * shader. The crop rectangle comes from faceParams.uvRect through setQuadCoords on each size
 * change. The mask textures live from onCompiled to onDestroy, and maskOverlayFilter must be set
 * from outside before draw.
 */
package app.filter.beauty;

import android.graphics.RectF;

import app.beauty.FaceMaskFilter;
import app.gl.GlUtils;
import app.gl.FilterContext;
import app.retouch.RetouchParamsHolder.RetouchParams;
import app.shader.PlainShaderFilter;
import app.util3.ShaderAssets;

import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.FilterGroup2;

import java.nio.FloatBuffer;

public final class PretioBeautyFilter extends FilterGroup2 {
    /**
     * Texture ids of the two face mask images; they are -1 until onCompiled loads them and again
     * after onDestroy.
     */
    public int mask3Texture = -1;
    public int mask4Texture = -1;
    public int quadTexture;
    /**
     * Face region size as a fraction of the full frame, copied once from faceParams. draw
     * multiplies the frame size by these, and the sharp pass receives them as its size vector.
     */
    public final float widthRatio;
    public final float heightRatio;
    public float[] textureCoords;
    public FloatBuffer textureCoordBuffer;
    public final EvenBoxBlurFilter boxBlurFilter;
    public final SpotFilter spotFilter;
    public final SurfaceBlurFilter surfaceBlurFilter;
    public final EvenBlendFilter blendFilter;
    public final EvenGaussianBlurFilter gaussianBlurFilter;
    public final PlainShaderFilter copyFilter;
    public final EvenSharpFilter sharpFilter;
    public final RetouchParams faceParams;
    /**
     * Not created here; it must be assigned before the first draw, which uses it for both guide
     * masks.
     */
    public FaceMaskFilter maskOverlayFilter;
    /** Blend variant chosen by the retouch chain before each even-tone draw (0 there). */
    public int blendMode;

    public PretioBeautyFilter(FilterContext context, RetouchParams faceParams) {
        super(context);
        widthRatio = faceParams.scaleX;
        heightRatio = faceParams.scaleY;
        this.faceParams = faceParams;
        // Creates the coordinate buffer with a full quad, so it exists before the first size
        // change rewrites it with the face rectangle.
        setQuadCoords(0, 1, 1, 0);

        addFilters(
                boxBlurFilter = new EvenBoxBlurFilter(),
                spotFilter = new SpotFilter(),
                surfaceBlurFilter = new SurfaceBlurFilter(),
                blendFilter = new EvenBlendFilter(),
                copyFilter = new PlainShaderFilter(),
                gaussianBlurFilter = new EvenGaussianBlurFilter(),
                sharpFilter = new EvenSharpFilter());
        context.reserveFrameBuffers(4);
    }


    /**
     * Each stage draws into a framebuffer and hands its texture id to the next. The input texture
     * is read only by the first crop, and the final sharp pass draws into the group's current
     * frame.
     */
    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        /** 开始磨皮 */
        // 图像区域
        int w = (int) (width * widthRatio);
        int h = (int) (height * heightRatio);
        int boxSide = 640;
        context.bindFrameBuffer(w, h);
        GlUtils.viewport(w, h);
        copyFilter.draw(texture, textureCoordBuffer, textureBuffer);
        // 先大半径模糊
        int boxW = boxSide * h / w;
        int box1 = context.unbindFrameBuffer();
        quadTexture = box1;
        int box = boxBlurPass(box1, vertexBuffer, textureBuffer, boxW);
        // Passing 640 gives boxSmall a square 640×640 frame from the same crop with a coarser
        // vertical step (1/640 against 1/1137), so it differs from box.
        int boxSmall = boxBlurPass(quadTexture, vertexBuffer, textureBuffer, boxSide);
        // 参考模糊和原图计算淡斑
        context.bindFrameBuffer(w, h);
        GlUtils.viewport(w, h);
        spotFilter.runOnDraw(new TextureBindingTask(spotFilter, box, boxSmall, 0));
        spotFilter.draw(box1, vertexBuffer, textureBuffer);
        int spot = context.unbindFrameBuffer();

        // Surface passes run 320 wide at the crop's aspect, rounded up: a 540×960 crop gives
        // ceil(568.9) = 569 rows.
        int surfaceH = (int) Math.ceil(320F / w * h);
        surfaceBlurFilter.setFloats(surfaceBlurFilter.texelWidthLocation, 1F / 720, surfaceBlurFilter.texelHeightLocation, 1F / 1280);
        // 表面模糊 100%
        context.bindFrameBuffer(320, surfaceH);
        GlUtils.viewport(320, surfaceH);
        surfaceBlurFilter.setValue(100f);
        surfaceBlurFilter.draw(spot, vertexBuffer, textureBuffer);
        int surface1 = context.unbindFrameBuffer();
        // 表面模糊 70%
        context.bindFrameBuffer(320, surfaceH);
        GlUtils.viewport(320, surfaceH);
        surfaceBlurFilter.setValue(70f);
        surfaceBlurFilter.draw(surface1, vertexBuffer, textureBuffer);
        int surface2 = context.unbindFrameBuffer();
        /** 开始提亮 */
        // 提亮区域
        float[] matrix = new float[16];
        textureBuffer.position(0);
        textureBuffer.get(matrix);
        textureBuffer.position(0);
        textureBuffer.put(GlUtils.defaultTexCoords);
        bindCurrentFrame();
        maskOverlayFilter.draw(mask3Texture, vertexBuffer, textureBuffer);
        int mask = nextTextureId();
        textureBuffer.position(0);
        textureBuffer.put(matrix);
        bindCurrentFrameBuffer(w, h);
        copyFilter.draw(mask, textureCoordBuffer, textureBuffer);
        int guideLow = nextTextureId();
        context.bindFrameBuffer(w, h);
        GlUtils.viewport(w, h);
        // Mode 0 binds surface1, surface2 and guideLow to the blend shader's slots 1 to 3, while
        // spot is the main input.
        blendFilter.runOnDraw(new ProgressUpdateTask(blendFilter, surface1, surface2, guideLow, 0));
        blendFilter.draw(spot, vertexBuffer, textureBuffer);
        int highlightLow = context.unbindFrameBuffer();

        // Gaussian steps are radius/360, so 0.44 gives about 0.0012 and 1.68 about 0.0047; the
        // second pass blurs the first pass's output.
        int extendHighlightMin = gaussianBlurPass(highlightLow, vertexBuffer, textureBuffer, 0.44f);
        int extendHighlight = gaussianBlurPass(extendHighlightMin, vertexBuffer, textureBuffer, 1.68f);

        textureBuffer.position(0);
        textureBuffer.get(matrix);
        textureBuffer.position(0);
        textureBuffer.put(GlUtils.defaultTexCoords);
        bindCurrentFrame();
        maskOverlayFilter.draw(mask4Texture, vertexBuffer, textureBuffer);
        int mask2 = nextTextureId();
        textureBuffer.position(0);
        textureBuffer.put(matrix);
        bindCurrentFrameBuffer(w, h);
        copyFilter.draw(mask2, textureCoordBuffer, textureBuffer);
        int guideHigh = nextTextureId();
        bindCurrentFrame();
        // The sharp shader receives the face rectangle's center and size as fractions of the full
        // frame, refreshed on every draw.
        float centerX = faceParams.uvRect.centerX();
        float centerY = faceParams.uvRect.centerY();
        sharpFilter.centerValues[0] = centerX;
        sharpFilter.centerValues[1] = centerY;
        sharpFilter.setFloats(sharpFilter.centerLocation, sharpFilter.centerValues);
        sharpFilter.sizeValues[0] = widthRatio;
        sharpFilter.sizeValues[1] = heightRatio;
        sharpFilter.setFloats(sharpFilter.sizeLocation, sharpFilter.sizeValues);
        // Both Gaussian results and the second cropped mask fill slots 1 to 3 of the sharp shader.
        sharpFilter.runOnDraw(new SharpTextureBinder(sharpFilter, extendHighlightMin, extendHighlight, guideHigh));
        sharpFilter.draw(highlightLow, vertexBuffer, textureBuffer);
        return nextTextureId();
    }

    /**
     * Blurs vertically with step 1/boxW into the current frame, then horizontally with step 1/640
     * into a 640×boxW framebuffer, and returns that texture id. Both offset fields are stored
     * before each setFloats, so a later onSizeChange re-sends the last pair.
     */
    public int boxBlurPass(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, int boxW) {
        int boxSide = 640;
        // 先纵向
        bindCurrentFrame();
        float offset = 1F / boxW;
        boxBlurFilter.widthOffset = 0F;
        boxBlurFilter.heightOffset = offset;
        boxBlurFilter.setFloats(boxBlurFilter.blurWidthOffsetLocation, boxBlurFilter.widthOffset, boxBlurFilter.blurHeightOffsetLocation, boxBlurFilter.heightOffset);
        boxBlurFilter.draw(texture, vertexBuffer, textureBuffer);
        // 再横向
        int boxX = nextTextureId();
        context.bindFrameBuffer(boxSide, boxW);
        GlUtils.viewport(boxSide, boxW);
        boxBlurFilter.widthOffset = 1F / boxSide;
        boxBlurFilter.heightOffset = 0;
        boxBlurFilter.setFloats(boxBlurFilter.blurWidthOffsetLocation, boxBlurFilter.widthOffset, boxBlurFilter.blurHeightOffsetLocation, boxBlurFilter.heightOffset);
        boxBlurFilter.draw(boxX, vertexBuffer, textureBuffer);
        return context.unbindFrameBuffer();
    }

    /**
     * Uses the same two-direction scheme in a fixed 360×360 frame, vertical first. The step is
     * radius/360 on one axis and 0 on the other, and the horizontal result's id is returned.
     */
    public int gaussianBlurPass(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float radius) {
        // 图像区域
        int side = 360;
        // 先纵向
        bindCurrentFrameBuffer(side, side);
        float offset = radius / side;
        gaussianBlurFilter.setFloats(gaussianBlurFilter.texelWidthLocation, 0F, gaussianBlurFilter.texelHeightLocation, offset);
        gaussianBlurFilter.draw(texture, vertexBuffer, textureBuffer);
        // 再横向
        int small = nextTextureId();
        context.bindFrameBuffer(side, side);
        GlUtils.viewport(side, side);
        gaussianBlurFilter.setFloats(gaussianBlurFilter.texelWidthLocation, offset, gaussianBlurFilter.texelHeightLocation, 0);
        gaussianBlurFilter.draw(small, vertexBuffer, textureBuffer);
        return context.unbindFrameBuffer();
    }

    @Override
    public void onCompiled() {
        setFilterValid();

        android.graphics.Bitmap mask3Bitmap = EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_3.png");
        mask3Texture = ShaderAssets.loadTexture(mask3Bitmap);
        android.graphics.Bitmap mask4Bitmap = EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_4.png");
        mask4Texture = ShaderAssets.loadTexture(mask4Bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShaderAssets.deleteTextures(mask3Texture, mask4Texture);
        mask3Texture = mask4Texture = -1;
    }

    /**
     * Replaces the crop quad with faceParams.uvRect, passing bottom as the first y and top as the
     * second to match the constructor's (0, 1, 1, 0) order.
     */
    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        RectF ratio = faceParams.uvRect;
        setQuadCoords(ratio.left, ratio.bottom, ratio.right, ratio.top);
    }

    /**
     * The first call allocates the array and buffer; later calls rewrite that array in place and
     * copy it into the same buffer. Corners run (x1,y1), (x1,y2), (x2,y2), (x2,y1).
     */
    public void setQuadCoords(float coordX1, float coordY1, float coordX2, float coordY2) {
        if (textureCoordBuffer == null) {
            textureCoords = new float[]{
                    coordX1, coordY1,
                    coordX1, coordY2,
                    coordX2, coordY2,
                    coordX2, coordY1
            };
            textureCoordBuffer = ShaderAssets.toFloatBuffer(textureCoords);
            return;
        }
        textureCoords[0] = textureCoords[2] = coordX1;
        textureCoords[1] = textureCoords[7] = coordY1;
        textureCoords[4] = textureCoords[6] = coordX2;
        textureCoords[3] = textureCoords[5] = coordY2;
        textureCoordBuffer.position(0);
        textureCoordBuffer.put(textureCoords);
    }

    @Override
    public void setValue(float value) {
        super.setValue(value);
    }
}
