/*
 * Builds a blended glow in three stages. The input runs through a GlowFilter into an offscreen
 * framebuffer, and that result is blurred. The blur is then handed to the parent BlendFilter as
 * its second source and blended with the original input by a raw-resource shader. One progress
 * value drives all three stages, and each lifecycle call is forwarded to both child filters so
 * their programs and sizes follow this one.
 */
package app.filter;

import android.opengl.GLES20;

import app.gl.FrameBufferObject;

import com.calvinia.face.app.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class ScreenBlendFilter extends BlendFilter {

    public ScreenBlendFilter() {
        super(GLBufferUtils.readShaderFromRaw(R.raw.filter_screen_blend_fs));
    }

    public int paramLocation;
    public float param;

    public final BlurFilter blurFilter = new BlurFilter(0);
    public final GlowFilter glowFilter = new GlowFilter();
    public final FrameBufferObject offscreenBuffer = new FrameBufferObject();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        glowFilter.destroy();
        blurFilter.destroy();
        if (offscreenBuffer != null) {
            offscreenBuffer.release();
        }
    }

    @Override
    public final int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // With progress 0 the input texture id is returned as is, and no framebuffer work is done.
        if (this.isDefaultValue()) {
            return textureId;
        }

        int outputWidth = getOutputWidth();
        int outputHeight = getOutputHeight();

        offscreenBuffer.setup(outputWidth, outputHeight, false);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        // The glow samples with the shared GLBufferUtils.textureCoordBuffer, not the caller's
        // textureBuffer.
        glowFilter.onDraw(textureId, cubeBuffer, GLBufferUtils.textureCoordBuffer);
        offscreenBuffer.bindFramebuffer();
        int blurTex = blurFilter.onDraw(offscreenBuffer.getTexture(), cubeBuffer, textureBuffer);

        offscreenBuffer.setup(getOutputWidth(), getOutputHeight(), false);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        // The blurred texture becomes the blend's second input, and the original textureId stays
        // the first.
        setFilterSourceTexture2(blurTex, false);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        offscreenBuffer.bindFramebuffer();
        // Returns the offscreen buffer's texture id, not the input id.
        return offscreenBuffer.getTexture();
    }

    @Override
    public final boolean isDefaultValue() {
        float defaultValue = 0f;
        // Any progress within 1e-6 of 0 counts as default, which skips drawing.
        return Math.abs(defaultValue - progress) < 1e-6f;
    }

    @Override
    public final void onInit() {
        super.onInit();
        int program = getProgram();
        paramLocation = GLES20.glGetUniformLocation(program, "param");
        glowFilter.init();
        blurFilter.init();
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(paramLocation, param);
        glowFilter.onInitialized();
        blurFilter.onInitialized();
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        glowFilter.onOutputSizeChanged(width, height);
        blurFilter.onOutputSizeChanged(width, height);
    }

    @Override
    public final void setProgress(float progress) {
        super.setProgress(progress);
        // Progress 50 gives param 0.4, glow intensity 0.5 and blur radius 1.0.
        param = progress * 8f / 1000f;
        setFloat(paramLocation, param);

        float intensity = progress / 100f;
        glowFilter.intensity = intensity;
        // Writing the glow uniform directly leaves glowFilter's own progress untouched.
        glowFilter.setFloat(glowFilter.param1Location, intensity);

        float blurRadius = progress * 2f / 100f;
        blurFilter.radius = blurRadius;
        // The radius change reaches the blur through applyRadius, which is wrapped in a
        // FilterUpdateTask and passed to runOnDraw rather than called here.
        blurFilter.runOnDraw(new FilterUpdateTask(blurFilter));
    }
}
