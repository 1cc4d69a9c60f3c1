/*
 * Mutable holder for the style of one stroke layer: width, distortion and noise settings,
 * diffusion, aspect ratio, bias, complexity, distortion type and two packed colors. SaberParamBean
 * keeps two of these, glow and body. SaberBean.updateMeshData reads the width and rewrites the
 * diffusion on every frame, so values here change during rendering.
 */
package com.garviria.filterset.saber.bean;

import android.graphics.Color;

/*
一组样式效果 Line
*/
public class LineBean {
    /**
     * Defaults to 0. SaberBean turns it into a half width in pixels as lineWidth * 0.5 *
     * min(texWidth, texHeight), so 0.2 on a 1080x1920 texture gives 108.
     */
    private float lineWidth;
    private float distortion = 0.1f;        //扭曲度
    private float direction = 270f;         //角度
    private float noiseScale = 8f;
    private float noiseSpeed = 0.15f;
    /**
     * Overwritten each frame with the twinkle-modulated value. SaberBean keeps the base value
     * separately and treats any value that differs from its own last write as a new base.
     */
    private float diffusion;
    private float aspectRatio = 1f;
    private float  bias;
    private int complexity = 5;
    private int distortType;
    /**
     * Both colors are packed ARGB ints from android.graphics.Color.
     */
    private int shineColor = Color.WHITE;
    private int diffuseColor = Color.BLUE;

    public float getAspectRatio() {
        return aspectRatio;
    }

    public float getBias() {
        return bias;
    }

    public int getComplexity() {
        return complexity;
    }

    public int getDiffuseColor() {
        return diffuseColor;
    }

    public float getDiffusion() {
        return diffusion;
    }

    public float getDirection() {
        return direction;
    }

    public int getDistortType() {
        return distortType;
    }

    public float getDistortion() {
        return distortion;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getNoiseScale() {
        return noiseScale;
    }

    public float getNoiseSpeed() {
        return noiseSpeed;
    }

    public int getShineColor() {
        return shineColor;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBias(float bias) {
        this.bias = bias;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public void setDiffuseColor(int diffuseColor) {
        this.diffuseColor = diffuseColor;
    }

    public void setDiffusion(float diffusion) {
        this.diffusion = diffusion;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setDistortType(int distortType) {
        this.distortType = distortType;
    }

    public void setDistortion(float distortion) {
        this.distortion = distortion;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setNoiseScale(float noiseScale) {
        this.noiseScale = noiseScale;
    }

    public void setNoiseSpeed(float noiseSpeed) {
        this.noiseSpeed = noiseSpeed;
    }

    public void setShineColor(int shineColor) {
        this.shineColor = shineColor;
    }
}
