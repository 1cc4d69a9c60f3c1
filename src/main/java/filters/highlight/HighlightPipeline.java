/*
 * Abstract two-round highlight pass built as a filter group. draw first runs the input through a
 * linear step into primaryBuffer. A chain of blur, square, mix and guide filters then feeds a
 * guide-B pass into secondaryBuffer, and the same chain runs again on that output. The subclass's
 * drawPipeline combines the input with the three results. onSizeChange sets the width and height
 * that draw relies on, and gives each member filter its reduced size and its blur offsets.
 */
package filters.highlight;

import app.beauty.TextureRunnable;

import app.filter.beauty.EvenMixFilter;

import app.gl.FrameBufferObject;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;
import com.alrilin.gl.filters.base.SizedFilter;

import app.gl.FilterContext;

import app.gl.GlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public abstract class HighlightPipeline extends FilterGroup2 {
    /**
     * Membership decides the size set in onSizeChange: filters in this list get the width and
     * height divided by 4, and those in quarterSizeFilters get them divided by 8.
     */
    public final ArrayList<SizedFilter> halfSizeFilters = new ArrayList<>();
    public final ArrayList<SizedFilter> quarterSizeFilters = new ArrayList<>();
    public final FrameBufferObject primaryBuffer;
    public final FrameBufferObject secondaryBuffer;
    public final LinearStepFilter linearStepFilter;
    public final SquareHighlightFilter squareFilter;
    public final EvenMixFilter sampleFilter;
    public final GuideAHighlightFilter guideAFilter;
    public final GuideBHighlightFilter guideBFilter;
    /**
     * Holds all sixteen blur instances, registered with the group in this order; the blurPass
     * fields are aliases into this array.
     */
    public final BoxBlurFilter[] boxBlurs;
    public final BoxBlurFilter blurPass3;
    public final BoxBlurFilter blurPass2;
    public final BoxBlurFilter blurPass1;
    public final BoxBlurFilter blurPass0;
    public final BoxBlurFilter blurPass7;
    public final BoxBlurFilter blurPass6;
    public final BoxBlurFilter blurPass5;
    public final BoxBlurFilter blurPass4;
    public final BoxBlurFilter blurPass11;
    public final BoxBlurFilter blurPass10;
    public final BoxBlurFilter blurPass9;
    public final BoxBlurFilter blurPass8;
    public final BoxBlurFilter blurPass15;
    public final BoxBlurFilter blurPass14;
    public final BoxBlurFilter blurPass13;
    public final BoxBlurFilter blurPass12;

    public HighlightPipeline(FilterContext context) {
        super(context);

        // 初始化FrameBuffer用于双通道处理
        frameBuffers.addAll(Arrays.asList(
                primaryBuffer = new FrameBufferObject(),
                secondaryBuffer = new FrameBufferObject()));

        // 创建处理滤镜实例
        addFilters(new GlFilter[]{
                linearStepFilter = new LinearStepFilter(),
                squareFilter = new SquareHighlightFilter(),
                sampleFilter = new EvenMixFilter(1),
                guideAFilter = new GuideAHighlightFilter(),
                guideBFilter = new GuideBHighlightFilter()});

        boxBlurs = new BoxBlurFilter[16];
        for (int i = 0; i < boxBlurs.length; i++) {
            boxBlurs[i] = new BoxBlurFilter();
        }
        addFilters(boxBlurs);
        // The aliases run backwards within each block of four: blurPass3 is boxBlurs[0] and
        // blurPass0 is boxBlurs[3], and blocks 4–7, 8–11 and 12–15 follow the same pattern.
        blurPass3 = boxBlurs[0];
        blurPass2 = boxBlurs[1];
        blurPass1 = boxBlurs[2];
        blurPass0 = boxBlurs[3];
        blurPass7 = boxBlurs[4];
        blurPass6 = boxBlurs[5];
        blurPass5 = boxBlurs[6];
        blurPass4 = boxBlurs[7];
        blurPass11 = boxBlurs[8];
        blurPass10 = boxBlurs[9];
        blurPass9 = boxBlurs[10];
        blurPass8 = boxBlurs[11];
        blurPass15 = boxBlurs[12];
        blurPass14 = boxBlurs[13];
        blurPass13 = boxBlurs[14];
        blurPass12 = boxBlurs[15];

        // The blur scale is set to 3 once, at construction; onSizeChange does not change it.
        int BLUR_SCALE = 3;
        context.setBlurScale(BLUR_SCALE);
        // 滤镜分类
        Collections.addAll(quarterSizeFilters, boxBlurs);
        Collections.addAll(quarterSizeFilters, squareFilter, sampleFilter, guideAFilter);
        halfSizeFilters.add(linearStepFilter);
        halfSizeFilters.add(guideBFilter);
    }

    @Override
    public int draw(int inputTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Bind primary texture for initial processing passes
        primaryBuffer.setup(width, height, false);
        GlUtils.setViewport(width, height);
        // Round one starts here: the linear step draws the input at full size into primaryBuffer,
        // and the resulting primaryTex seeds both chains below.
        linearStepFilter.draw(inputTexture, vertexBuffer, textureBuffer);
        int primaryTex = primaryBuffer.bindAndGetTexture();

        // Each pass is bracketed by one of two pairs: bindCurrentFrame before the draw with
        // nextTextureId after it, or beginBlurPass before with getOutputTexture after. In this
        // method, every texture read after a draw comes from the call matching the bind before it.
        bindCurrentFrame();
        blurPass0.draw(primaryTex, vertexBuffer, textureBuffer);
        int tmpTex4 = nextTextureId();
        beginBlurPass();
        blurPass1.draw(tmpTex4, vertexBuffer, textureBuffer);
        int tmpTex5 = getOutputTexture();

        // Square branch: primaryTex is squared and blurred twice, then sampleFilter mixes that
        // result, set as its second texture, with the blurred primary tmpTex5 to give sampledTex9.
        bindCurrentFrame();
        squareFilter.draw(primaryTex, vertexBuffer, textureBuffer);
        int tmpTex6 = nextTextureId();
        bindCurrentFrame();
        blurPass2.draw(tmpTex6, vertexBuffer, textureBuffer);
        int tmpTex7 = nextTextureId();
        beginBlurPass();
        blurPass3.draw(tmpTex7, vertexBuffer, textureBuffer);
        int tmpTex8 = getOutputTexture();
        beginBlurPass();
        sampleFilter.setTexture(tmpTex8);
        sampleFilter.draw(tmpTex5, vertexBuffer, textureBuffer);
        int sampledTex9 = getOutputTexture();

        // guideAFilter combines tmpTex5 with sampledTex9, and its output is blurred twice into
        // smoothTex1; sampledTex9 is also blurred on its own into blurTex1.
        bindCurrentFrame();
        guideAFilter.setTexture(sampledTex9);
        guideAFilter.draw(tmpTex5, vertexBuffer, textureBuffer);
        int tmpTex10 = nextTextureId();
        bindCurrentFrame();
        blurPass4.draw(tmpTex10, vertexBuffer, textureBuffer);
        int blurTex3 = nextTextureId();
        beginBlurPass();
        blurPass5.draw(blurTex3, vertexBuffer, textureBuffer);
        int smoothTex1 = getOutputTexture();

        bindCurrentFrame();
        blurPass6.draw(sampledTex9, vertexBuffer, textureBuffer);
        int blurTex2 = nextTextureId();
        bindCurrentFrame();
        blurPass7.draw(blurTex2, vertexBuffer, textureBuffer);
        int blurTex1 = nextTextureId();

        // secondaryBuffer is set up at full size. guideBFilter draws primaryTex with both blurred
        // textures queued just before it, and its output becomes secondaryTex, the input to round
        // two.
        secondaryBuffer.setup(width, height, false);
        GlUtils.setViewport(width, height);
        guideBFilter.runOnDraw(new TextureRunnable(guideBFilter, blurTex1, smoothTex1, 1));
        guideBFilter.draw(primaryTex, vertexBuffer, textureBuffer);
        int secondaryTex = secondaryBuffer.bindAndGetTexture();

        // Round two repeats round one on secondaryTex, using blur passes 8 to 15; here
        // guideAFilter is bracketed by beginBlurPass and getOutputTexture.
        bindCurrentFrame();
        blurPass8.draw(secondaryTex, vertexBuffer, textureBuffer);
        int secTex2 = nextTextureId();

        beginBlurPass();
        blurPass9.draw(secTex2, vertexBuffer, textureBuffer);
        int tmpTex4_1 = getOutputTexture();

        bindCurrentFrame();
        squareFilter.draw(secondaryTex, vertexBuffer, textureBuffer);
        int tmpTex5_1 = nextTextureId();
        bindCurrentFrame();
        blurPass10.draw(tmpTex5_1, vertexBuffer, textureBuffer);

        int tmpTex6_1 = nextTextureId();
        beginBlurPass();
        blurPass11.draw(tmpTex6_1, vertexBuffer, textureBuffer);
        int tmpTex7_1 = getOutputTexture();
        beginBlurPass();
        sampleFilter.setTexture(tmpTex7_1);
        sampleFilter.draw(tmpTex4_1, vertexBuffer, textureBuffer);
        int sampledTex9_1 = getOutputTexture();

        beginBlurPass();
        guideAFilter.setTexture(sampledTex9_1);
        guideAFilter.draw(tmpTex4_1, vertexBuffer, textureBuffer);
        int tmpTex10_1 = getOutputTexture();
        bindCurrentFrame();
        blurPass12.draw(tmpTex10_1, vertexBuffer, textureBuffer);
        int tmpTex11 = nextTextureId();
        beginBlurPass();
        blurPass13.draw(tmpTex11, vertexBuffer, textureBuffer);
        int tmpTex12 = getOutputTexture();

        bindCurrentFrame();
        blurPass14.draw(sampledTex9_1, vertexBuffer, textureBuffer);
        int tmpTex13 = nextTextureId();
        bindCurrentFrame();
        blurPass15.draw(tmpTex13, vertexBuffer, textureBuffer);

        int tmpTex14 = nextTextureId();
        // The last guide-B pass follows beginBlurPass, so its output, guideBTex, is taken from the
        // context.
        beginBlurPass();
        guideBFilter.runOnDraw(new TextureRunnable(guideBFilter, tmpTex14, tmpTex12, 1));
        guideBFilter.draw(secondaryTex, vertexBuffer, textureBuffer);
        int guideBTex = getOutputTexture();

        // Arguments are positional: the subclass receives inputTexture, primaryTex, secondaryTex
        // and guideBTex in that order, whatever names drawPipeline's parameters carry.
        return drawPipeline(inputTexture, primaryTex, secondaryTex, guideBTex, vertexBuffer, textureBuffer);
    }

    @Override
    public boolean needResize(int width, int height) {
        return this.width != width || this.height != height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The size lists are emptied after the base teardown, so any later onSizeChange would give
        // every SizedFilter the full size.
        quarterSizeFilters.clear();
        halfSizeFilters.clear();
    }

    @Override
    public void onSizeChange(int width, int height) {
        // The group keeps the full size and only its members are reduced. For 1080x1920, filters
        // in halfSizeFilters get 270x480, filters in quarterSizeFilters get 135x240, and any other
        // SizedFilter keeps 1080x1920.
        this.width = width;
        this.height = height;
        for (GlFilter filter : filters) {
            if (filter instanceof SizedFilter) {
                if (halfSizeFilters.contains(filter)) {
                    ((SizedFilter) filter).onSizeChange((int) (width / 4f), (int) (height / 4f));
                    continue;
                }
                if (quarterSizeFilters.contains(filter)) {
                    ((SizedFilter) filter).onSizeChange((int) (width / 8f), (int) (height / 8f));
                    continue;
                }
                ((SizedFilter) filter).onSizeChange(width, height);
            }
        }
        // The offset grows by half a pixel for each whole 720 pixels, with a minimum of 1. For a
        // height of 3840, floor(5.33)/2 gives 2.5; for a width of 2160 the value is 1.5.
        float blurScaleX = Math.max((float) Math.floor(1.0f * height / 720.0f) / 2.0f, 1.0f);
        float blurScaleY = Math.max((float) Math.floor(1.0f * width / 720.0f) / 2.0f, 1.0f);
        for (BoxBlurFilter blurFilter : boxBlurs) {
            // The width-derived value goes to the width offset and the height-derived value to the
            // height offset, whatever the X and Y names suggest. The blurs are resized in the loop
            // above first, which lets setBlurSize queue its task.
            blurFilter.setBlurSize(blurScaleY, blurScaleX);
        }
    }

    /**
     * Prepares the context at the group's full size and sets a matching viewport; the draw that
     * follows is read back with getOutputTexture.
     */
    public void beginBlurPass() {
        context.prepare(width, height);
        GlUtils.setViewport(width, height);
    }

    /**
     * Returns the texture the group outputs; the call in draw fixes the order in which the
     * arguments arrive.
     */
    public abstract int drawPipeline(int inputTexture, int guideBTex, int sampledTex9_1, int primaryTex1,
                                        FloatBuffer vertexBuffer, FloatBuffer textureBuffer);

    public int getOutputTexture() {
        return context.takeTexture();
    }
}
