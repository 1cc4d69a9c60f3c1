/*
 * Feeds a noise-distortion fragment shader, read from the given asset path, with its parameters.
 * The setters only store values. initAttrs looks up each uniform location by name in programId
 * after the base setup. workBeforeRendering then clears the target and uploads every stored value,
 * so the locations must be found before the first upload.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.garviria.filterset.saber.render.BaseFilter;

/**
 * Description: 用噪声扭曲线条纹理（随机性）。片段着色器来自 assets，均使用下列 uniform。
 **/
public class SaberNoiseShader extends BaseFilter {

    private float time;
    private float distortion;
    private float direction;
    private float noiseScale;
    private float noiseSpeed;
    /**
     * aspectRatio starts at 1, while the other floats and complexity start at 0 until a setter
     * changes them.
     */
    private float aspectRatio = 1f;
    private int complexity;

    /**
     * These are filled in by initAttrs; a name the shader lacks gives -1, and GL silently ignores
     * uploads to -1.
     */
    private int timeLoc, distortionLoc, directionLoc, noiseScaleLoc, noiseSpeedLoc, aspectRatioLoc, complexityLoc;

    public SaberNoiseShader(Context context, String fragmentAssetPath) {
        super(readTextFromAssets(context, fragmentAssetPath));
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        timeLoc = GLES20.glGetUniformLocation(programId, "uTime");
        distortionLoc = GLES20.glGetUniformLocation(programId, "uDistortion");
        directionLoc = GLES20.glGetUniformLocation(programId, "uDirection");
        noiseScaleLoc = GLES20.glGetUniformLocation(programId, "uNoiseScale");
        noiseSpeedLoc = GLES20.glGetUniformLocation(programId, "uNoiseSpeed");
        aspectRatioLoc = GLES20.glGetUniformLocation(programId, "uAspectRatio");
        complexityLoc = GLES20.glGetUniformLocation(programId, "uComplexity");
    }

    @Override
    public void workBeforeRendering() {
        // The clear is to fully transparent black, so pixels the shader leaves alone stay
        // transparent.
        clearScreenColor(0f, 0f, 0f, 0f);
        GLES20.glUniform1f(timeLoc, time);
        GLES20.glUniform1f(distortionLoc, distortion);
        // degrees in the bean, radians in the shader
        GLES20.glUniform1f(directionLoc, (float) Math.toRadians(direction));
        GLES20.glUniform1f(noiseScaleLoc, noiseScale);
        GLES20.glUniform1f(noiseSpeedLoc, noiseSpeed);
        GLES20.glUniform1f(aspectRatioLoc, aspectRatio);
        // Sent with glUniform1i, so uComplexity must be an integer uniform in the shader.
        GLES20.glUniform1i(complexityLoc, complexity);
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setDistortion(float distortion) {
        this.distortion = distortion;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setNoiseScale(float noiseScale) {
        this.noiseScale = noiseScale;
    }

    public void setNoiseSpeed(float noiseSpeed) {
        this.noiseSpeed = noiseSpeed;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }
}
