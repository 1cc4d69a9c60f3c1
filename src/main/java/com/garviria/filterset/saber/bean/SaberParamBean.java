/*
 * Groups the twinkle settings with the two stroke layers, glow and body, that SaberBean reads each
 * frame. Intensity and velocity both default to 0, which leaves diffusion unmodulated.
 */
package com.garviria.filterset.saber.bean;

/*
Saber渲染参数
 */
public class SaberParamBean {
    private float twinkleIntensity = 0f;    //闪烁強度
    /**
     * SaberBean divides time by 2.02 minus this value, so larger values shorten the cycle, and
     * 2.02 or more turns twinkle off.
     */
    private float twinkleVelocity = 0f;     //闪烁速度
    private int twinkleRand = 50000;       //闪烁随机数
    private LineBean glow = new LineBean();    //底层光
    private LineBean body = new LineBean();    //刀身

    public LineBean getBody() {
        return body;
    }

    public LineBean getGlow() {
        return glow;
    }

    public float getTwinkleIntensity() {
        return twinkleIntensity;
    }

    public int getTwinkleRand() {
        return twinkleRand;
    }

    public float getTwinkleVelocity() {
        return twinkleVelocity;
    }

    public void setBody(LineBean body) {
        this.body = body;
    }

    public void setGlow(LineBean glow) {
        this.glow = glow;
    }

    public void setTwinkleIntensity(float twinkleIntensity) {
        this.twinkleIntensity = twinkleIntensity;
    }

    public void setTwinkleRand(int twinkleRand) {
        this.twinkleRand = twinkleRand;
    }

    public void setTwinkleVelocity(float twinkleVelocity) {
        this.twinkleVelocity = twinkleVelocity;
    }
}
