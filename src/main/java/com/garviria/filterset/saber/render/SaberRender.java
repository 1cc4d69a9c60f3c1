/*
 * Renders a saber effect from a SaberBean in three passes. The glow and body passes each draw
 * their line mesh with the shared lines shader into coloringFb. Each then runs a noise shader that
 * distorts that result into glowFb or bodyFb. A compose pass blends both with the input texture
 * back into coloringFb. coloringFb is scratch space for both line passes and also the final output
 * that getRenderTexture reads. setSaberBean and changeSize must run before draw, and time drives
 * the noise animation. The object owns no GL program itself; it forwards setup, resizing and
 * release to its sub-shaders.
 */
package com.garviria.filterset.saber.render;

import android.content.Context;

import com.garviria.filterset.saber.bean.LineBean;
import com.garviria.filterset.saber.bean.SaberBean;
import com.garviria.filterset.saber.shader.BaseShader;
import com.garviria.filterset.saber.shaders.SaberComposeShader;
import com.garviria.filterset.saber.shaders.SaberGlowLinesShader2;
import com.garviria.filterset.saber.shaders.SaberNoiseShader;

import java.util.ArrayList;
import java.util.List;

import app.gl.FrameBufferObject;

//绘制
public class SaberRender extends BaseShader {

    /**
     * Indexed by LineBean distortType: 0 is b2 noise, 1 fire, 2 mercury, 3 feather; any other type
     * makes get throw IndexOutOfBoundsException.
     */
    private final List<SaberNoiseShader> saberNoiseShaderList = new ArrayList<>();

    private SaberGlowLinesShader2 saberGlowLinesShader;

    private SaberComposeShader saberComposeShader;

    /**
     * Holds each line pass's output in turn and, after compose, the final frame.
     */
    private FrameBufferObject coloringFb;
    private FrameBufferObject glowFb;
    private FrameBufferObject bodyFb;

    /**
     * Passed to whichever noise shaders draw uses, each frame; set by setTime.
     */
    private float time;

    private SaberBean saber;


    public SaberRender(Context context) {
        saberGlowLinesShader = new SaberGlowLinesShader2(context);
        // b2 randomness
        SaberNoiseShader saberNoiseShader = new SaberNoiseShader(context, "saber/b2/noise_5_fs.glsl");
        saberNoiseShaderList.add(0, saberNoiseShader);

        saberNoiseShader = new SaberNoiseShader(context, "saber/noise_fire_fs.glsl");
        saberNoiseShaderList.add(1, saberNoiseShader);

        saberNoiseShader = new SaberNoiseShader(context, "saber/noise_mercury_fs.glsl");
        saberNoiseShaderList.add(2, saberNoiseShader);

        saberNoiseShader = new SaberNoiseShader(context, "saber/noise_feather_fs.glsl");
        saberNoiseShaderList.add(3, saberNoiseShader);

        saberComposeShader = new SaberComposeShader(context);
        coloringFb = new FrameBufferObject();
        glowFb = new FrameBufferObject();
        bodyFb = new FrameBufferObject();
    }

    @Override
    public void changeSize(int outputWidth, int outputHeight) {
        super.changeSize(outputWidth, outputHeight);
        // 光晕、主体
        saberGlowLinesShader.changeSize(outputWidth, outputHeight);
        // 随机性
        for (SaberNoiseShader shader : saberNoiseShaderList) {
            // Each sub-shader sizes its own framebuffer from its own stored output size, so every
            // one of them must get the new size.
            shader.changeSize(outputWidth, outputHeight);
        }
        // 混合
        saberComposeShader.changeSize(outputWidth, outputHeight);
    }

    @Override
    public void draw(int textureId) {
        // Hands the lines shader the output size in pixels, with a zero third component, on every
        // frame.
        saberGlowLinesShader.setPosTran(new float[]{outputWidth, outputHeight, 0.0F});

        // draw glow
        LineBean glow = saber.getParams().getGlow();
        // Glow takes thickness st1 from the bean; every other line setting comes from the glow
        // LineBean.
        saberGlowLinesShader.setThickness(saber.st1);
        saberGlowLinesShader.setDiffusion(glow.getDiffusion());
        saberGlowLinesShader.setPower(glow.getBias());
        saberGlowLinesShader.setShineColor(glow.getShineColor());
        saberGlowLinesShader.setDiffuseColor(glow.getDiffuseColor());
        saberGlowLinesShader.drawOnMesh(coloringFb, saber.glowMesh);

        // The glow noise must read coloringFb now, before the body pass below draws over it.
        SaberNoiseShader saberNoiseShader = saberNoiseShaderList.get(glow.getDistortType());
        saberNoiseShader.setTime(time);
        saberNoiseShader.setDistortion(glow.getDistortion());
        saberNoiseShader.setDirection(glow.getDirection());
        saberNoiseShader.setNoiseScale(glow.getNoiseScale());
        saberNoiseShader.setNoiseSpeed(glow.getNoiseSpeed());
        saberNoiseShader.setAspectRatio(glow.getAspectRatio());
        saberNoiseShader.setComplexity(glow.getComplexity());
        saberNoiseShader.draw(glowFb, coloringFb.getTexture());

        // draw body
        LineBean body = saber.getParams().getBody();
        saberGlowLinesShader.setThickness(saber.st2);
        saberGlowLinesShader.setDiffusion(body.getDiffusion());
        saberGlowLinesShader.setPower(body.getBias());
        saberGlowLinesShader.setShineColor(body.getShineColor());
        saberGlowLinesShader.setDiffuseColor(body.getDiffuseColor());
        saberGlowLinesShader.drawOnMesh(coloringFb, saber.bodyMesh);

        // Body may pick a different noise shader than glow; when both share a type, the same
        // instance is simply reconfigured.
        saberNoiseShader = saberNoiseShaderList.get(body.getDistortType());
        saberNoiseShader.setTime(time);
        saberNoiseShader.setDistortion(body.getDistortion());
        saberNoiseShader.setDirection(body.getDirection());
        saberNoiseShader.setNoiseScale(body.getNoiseScale());
        saberNoiseShader.setNoiseSpeed(body.getNoiseSpeed());
        saberNoiseShader.setAspectRatio(body.getAspectRatio());
        saberNoiseShader.setComplexity(body.getComplexity());
        saberNoiseShader.draw(bodyFb, coloringFb.getTexture());

        // compose
        saberComposeShader.setTexGlow(glowFb.getTexture());
        saberComposeShader.setTexBody(bodyFb.getTexture());
        // The compose result overwrites coloringFb, which is free again because both noise passes
        // have already consumed it.
        saberComposeShader.draw(coloringFb, textureId);
    }

    /**
     * Meaningful only after draw; returns the composed frame.
     */
    public int getRenderTexture() {
        return coloringFb.getTexture();
    }

    /**
     * Compiles the sub-shaders' programs ahead of the first draw; needs a current GL context.
     */
    @Override
    public void initResIfNeeded() {
        saberGlowLinesShader.initResIfNeeded();
        for (SaberNoiseShader shader : saberNoiseShaderList) {
            shader.initResIfNeeded();
        }
        saberComposeShader.initResIfNeeded();
    }

    /**
     * Becomes false once release nulls the lines shader, so a second release does nothing.
     */
    public boolean isValid() {
        return saberGlowLinesShader != null;
    }

    @Override
    public void release() {
        if (isValid()) {
            saberGlowLinesShader.release();
            // Fields are nulled and the noise list emptied, so this renderer cannot draw again
            // after release.
            saberGlowLinesShader = null;
            for (SaberNoiseShader shader : saberNoiseShaderList) {
                shader.release();
            }
            saberNoiseShaderList.clear();
            saberComposeShader.release();
            saberComposeShader = null;

            coloringFb.release();
            coloringFb = null;
            glowFb.release();
            glowFb = null;
            bodyFb.release();
            bodyFb = null;
        }
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setSaberBean(SaberBean saber) {
        this.saber = saber;
    }
}
