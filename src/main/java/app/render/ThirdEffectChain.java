/*
 * Runs one input texture through a single chain of effect passes in v: gray, channel blur, h and u
 * with 3, contrast 4.0, f, w with 3, glow and a final bilateral blur. Unlike the other two chains
 * nothing branches or merges, so each target is released as soon as the next pass has read it. The
 * constructor passes 2 to the superclass and appends all fourteen effect and filter fields to a.
 * Each override returns one fixed filter field, and there is no j override.
 */
package app.render;

import com.google.android.play.core.assetpacks.v0_2;

import quatevik.CartoonBilateralFilter;
import app.filter.cartoon.LineSmoothFilter;
import app.filter.cartoon.NormalBilateralFilter;
import app.filter.cartoon.SNormalFilter;
import app.filter.cartoon.STangentFilter;
import app.filter.cartoon.SharpVariantFilter;
import app.filter.cartoon.StructureTensorFilter;
import app.filter.cartoon.TangentBilateralFilter;
import effect.ChannelBlurEffect;
import effect.ContrastEffect;
import effect.GlowEffect;
import effect.GrayEffect;
import app.gl.FrameBufferObject;
import app.gl.RenderTargetPool;

import java.util.List;

public final class ThirdEffectChain extends v0_2 {

    public final GrayEffect grayEffect = new GrayEffect();

    public final ChannelBlurEffect channelBlurEffect = new ChannelBlurEffect();

    public final GlowEffect edgeBlurEffect = new GlowEffect();

    public final CartoonBilateralFilter blurEffect = new CartoonBilateralFilter();

    public final ContrastEffect whiteMaskEffect = new ContrastEffect();
    /**
     * firstMask and firstTint differ only by constructor argument 1 and 0, as do secondBlur with 1
     * and firstBlur with 0; q, k, o and i return them in that order.
     */
    public final LineSmoothFilter firstMask = new LineSmoothFilter(1);
    public final SharpVariantFilter firstBlur = new SharpVariantFilter(0);
    public final LineSmoothFilter firstTint = new LineSmoothFilter(0);
    public final StructureTensorFilter firstLight = new StructureTensorFilter();
    public final SharpVariantFilter secondBlur = new SharpVariantFilter(1);
    public final STangentFilter firstShade = new STangentFilter();
    public final SNormalFilter firstFade = new SNormalFilter();
    public final NormalBilateralFilter normalBilateral = new NormalBilateralFilter();
    public final TangentBilateralFilter tangentBilateral = new TangentBilateralFilter();

    public ThirdEffectChain() {
        super(2);
        ((List) this.a).add(this.grayEffect);
        ((List) this.a).add(this.channelBlurEffect);
        ((List) this.a).add(this.edgeBlurEffect);
        ((List) this.a).add(this.blurEffect);
        ((List) this.a).add(this.whiteMaskEffect);
        ((List) this.a).add(this.firstMask);
        ((List) this.a).add(this.firstBlur);
        ((List) this.a).add(this.firstTint);
        ((List) this.a).add(this.firstLight);
        ((List) this.a).add(this.secondBlur);
        ((List) this.a).add(this.firstShade);
        ((List) this.a).add(this.firstFade);
        ((List) this.a).add(this.normalBilateral);
        ((List) this.a).add(this.tangentBilateral);
    }

    @Override
    public final SharpVariantFilter i() {
        return firstBlur;
    }

    @Override
    public final LineSmoothFilter k() {
        return firstTint;
    }

    @Override
    public final NormalBilateralFilter l() {
        return normalBilateral;
    }

    @Override
    public final StructureTensorFilter n() {
        return firstLight;
    }

    @Override
    public final SharpVariantFilter o() {
        return secondBlur;
    }

    @Override
    public final LineSmoothFilter q() {
        return firstMask;
    }

    @Override
    public final TangentBilateralFilter r() {
        return tangentBilateral;
    }

    @Override
    public final SNormalFilter s() {
        return firstFade;
    }

    @Override
    public final STangentFilter t() {
        return firstShade;
    }

    /**
     * Targets are acquired at texWidth by texHeight, and channelBlurEffect and whiteMaskEffect get
     * no size fields. Each pass acquires its output, sets the effect's fields, draws and unbinds
     * that output, then clears inUse on its input; keep that order when moving passes.
     */
    @Override
    public final void v(int tex, int texWidth, int texHeight, RenderTargetPool rtPool) {
        // Gray pass with the same settings as SecondEffectChain: sigma 1.0, sigmaRatio 2.4 and
        // sharpness 16.
        FrameBufferObject grayRGB1Fdg = rtPool.acquire( texWidth,  texHeight);
        GrayEffect grayEffectHS = this.grayEffect;
        grayEffectHS.width = texWidth;
        grayEffectHS.height = texHeight;
        grayEffectHS.sigma = 1.0f;
        grayEffectHS.sigmaRatio = 2.4f;
        grayEffectHS.sharpness = 16.0f;
        grayEffectHS.draw(tex, -1);
        grayRGB1Fdg.unbind();

        // Channel blur with amount 0.2 reads the gray result before grayRGB1Fdg is released.
        FrameBufferObject greenBlurRGB1 = rtPool.acquire( texWidth,  texHeight);
        ChannelBlurEffect blurEffectRB = this.channelBlurEffect;
        blurEffectRB.amount = 0.2f;
        blurEffectRB.draw(grayRGB1Fdg.getTexture(), -1);
        grayRGB1Fdg.inUse = false;

        greenBlurRGB1.unbind();

        // h and then u each receive 3 where FirstEffectChain passes 4, and each returned target is
        // released right after the next call has used it.
        FrameBufferObject edgeRGB1NoCrossOri = h(greenBlurRGB1.getTexture(),  texWidth,  texHeight, 3, rtPool);
        greenBlurRGB1.inUse = false;

        FrameBufferObject redBlurRGB1 = u(edgeRGB1NoCrossOri.getTexture(),  texWidth,  texHeight, 3, rtPool);
        edgeRGB1NoCrossOri.inUse = false;

        // Contrast 4.0 on the u result produces whiteMaskRGB1, which f then reads.
        FrameBufferObject whiteMaskRGB1 = rtPool.acquire( texWidth,  texHeight);
        ContrastEffect whiteMaskEffect = this.whiteMaskEffect;
        whiteMaskEffect.contrast = 4.0f;

        whiteMaskEffect.draw(redBlurRGB1.getTexture(), -1);
        redBlurRGB1.inUse = false;
        whiteMaskRGB1.unbind();

        // f is followed by w with 3, where SecondEffectChain passes 2 to w.
        FrameBufferObject edgeRGB1 = f(whiteMaskRGB1.getTexture(),  texWidth,  texHeight, rtPool);
        whiteMaskRGB1.inUse = false;

        FrameBufferObject complexEdgeRGB1 = w(edgeRGB1.getTexture(),  texWidth,  texHeight,  3, rtPool);
        edgeRGB1.inUse = false;

        // Glow on the w result, sized to the input texture.
        FrameBufferObject complexEdgeBlurRGB1 = rtPool.acquire( texWidth,  texHeight);
        GlowEffect edgeBlurEffect = this.edgeBlurEffect;
        edgeBlurEffect.width = texWidth;
        edgeBlurEffect.height = texHeight;
        edgeBlurEffect.draw(complexEdgeRGB1.getTexture(), -1);
        complexEdgeRGB1.inUse = false;
        complexEdgeBlurRGB1.unbind();

        // Bilateral blur with colorSigma 0.16 on the glow output is the last pass, drawn into
        // smoothInputRGB1.
        FrameBufferObject smoothInputRGB1 = rtPool.acquire( texWidth,  texHeight);
        CartoonBilateralFilter blurEffect = this.blurEffect;
        blurEffect.texWidth = texWidth;
        blurEffect.texHeight = texHeight;
        blurEffect.colorSigma = 0.16f;
        blurEffect.draw(complexEdgeBlurRGB1.getTexture(), -1);
        complexEdgeBlurRGB1.inUse = false;

        smoothInputRGB1.getTexture();
    }
}
