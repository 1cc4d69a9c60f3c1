/*
 * Runs one input texture through a fixed graph of effect passes in v. One path applies glow,
 * outline, h and u with 4 and a bilateral blur. Another blurs tex, raises contrast and glows it,
 * and sharpenEffect combines these two paths into maskRT. A third path strokes tex, refines it
 * with two g and w rounds and applies shadow; colorEffect merges maskRT with that result and grain
 * finishes the image. The constructor passes 2 to the superclass and appends all seventeen effect
 * and filter fields to a, and each override returns one fixed filter field.
 */
package app.render;

import com.google.android.play.core.assetpacks.v0_2;

import quatevik.CartoonBilateralFilter;
import app.filter.cartoon.FlowSharpFilter;
import app.filter.cartoon.LineSmoothFilter;
import app.filter.cartoon.SNormalFilter;
import app.filter.cartoon.STangentFilter;
import app.filter.cartoon.SharpVariantFilter;
import app.filter.cartoon.StructureTensorFilter;
import effect.ColorEffect;
import effect.ContrastEffect;
import effect.GlowEffect;
import effect.OutlineEffect;
import effect.ShadowEffect;
import effect.SharpenEffect;
import effect.StrokeEffect;
import app.gl.FrameBufferObject;
import app.gl.RenderTargetPool;
import tone.GrainEffect;

import java.util.List;

public final class FirstEffectChain extends v0_2 {

    public final OutlineEffect outlineEffect = new OutlineEffect();

    public final ShadowEffect shadowEffect = new ShadowEffect();

    public final GlowEffect glowEffect = new GlowEffect();

    public final CartoonBilateralFilter blurEffect = new CartoonBilateralFilter();

    public final ColorEffect colorEffect = new ColorEffect();

    public final StrokeEffect strokeEffect = new StrokeEffect();

    public final ContrastEffect contrastEffect = new ContrastEffect();

    public final SharpenEffect sharpenEffect = new SharpenEffect();

    public final GrainEffect grainEffect = new GrainEffect();

    /**
     * firstMask and firstTint are LineSmoothFilter built with 1 and 0, and firstBlur and
     * secondBlur are SharpVariantFilter built with 0 and 1. q, k, i and o return them in that
     * order, so keep the pairing when renaming.
     */
    public final LineSmoothFilter firstMask = new LineSmoothFilter(1);
    public final SharpVariantFilter firstBlur = new SharpVariantFilter(0);
    public final LineSmoothFilter firstTint = new LineSmoothFilter(0);
    public final FlowSharpFilter firstOverlay = new FlowSharpFilter();
    public final StructureTensorFilter firstLight = new StructureTensorFilter();
    public final SharpVariantFilter secondBlur = new SharpVariantFilter(1);
    public final STangentFilter firstShade = new STangentFilter();
    public final SNormalFilter firstFade = new SNormalFilter();

    public FirstEffectChain() {
        super(2);
        ((List) a).add(outlineEffect);
        ((List) a).add(shadowEffect);
        ((List) a).add(glowEffect);
        ((List) a).add(blurEffect);
        ((List) a).add(colorEffect);
        ((List) a).add(strokeEffect);
        ((List) a).add(contrastEffect);
        ((List) a).add(sharpenEffect);
        ((List) a).add(grainEffect);
        ((List) a).add(firstMask);
        ((List) a).add(firstBlur);
        ((List) a).add(firstTint);
        ((List) a).add(firstOverlay);
        ((List) a).add(firstLight);
        ((List) a).add(secondBlur);
        ((List) a).add(firstShade);
        ((List) a).add(firstFade);
    }

    @Override
    public final SharpVariantFilter i() {
        return firstBlur;
    }

    @Override
    public final FlowSharpFilter j() {
        return firstOverlay;
    }

    @Override
    public final LineSmoothFilter k() {
        return firstTint;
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
    public final SNormalFilter s() {
        return firstFade;
    }

    @Override
    public final STangentFilter t() {
        return firstShade;
    }

    /**
     * Every target is acquired at texWidth by texHeight. Each pass acquires its output, sets the
     * effect's fields, draws, unbinds that output and only then clears inUse on the targets it
     * read; keep that order when moving passes.
     */
    @Override
    public final void v(int tex,int texWidth, int texHeight, RenderTargetPool rtPool) {
        FrameBufferObject edgeRT = rtPool.acquire( texWidth,  texHeight);
        glowEffect.width = texWidth;
        glowEffect.height = texHeight;
        glowEffect.draw(tex, -1);
        edgeRT.unbind();

        FrameBufferObject colorRT = rtPool.acquire( texWidth,  texHeight);
        OutlineEffect outline = this.outlineEffect;
        outline.width = texWidth;
        outline.height = texHeight;
        outline.sigmaRange = 2.0f;
        outline.sigmaSpatial = 1.32f;
        // Outline reads the glow result in edgeRT with sigmaRange 2.0 and sigmaSpatial 1.32.
        outline.draw(edgeRT.getTexture(), -1);
        edgeRT.inUse = false;
        colorRT.unbind();

        // h receives the outline texture and 4, and colorRT stays flagged until h has returned.
        FrameBufferObject redBlurRGB1 = h(colorRT.getTexture(),  texWidth,  texHeight, 4, rtPool);

        colorRT.inUse = false;

        FrameBufferObject greenBlurRGB1 = u(redBlurRGB1.getTexture(),  texWidth,  texHeight, 4, rtPool);
        redBlurRGB1.inUse = false;

        // edgeRT is reused here: from now on it holds blurEffect's output for greenBlurRGB1 at
        // colorSigma 0.16, not the glow of tex.
        edgeRT = rtPool.acquire( texWidth,  texHeight);
        CartoonBilateralFilter blurEffect = this.blurEffect;
        blurEffect.texWidth = texWidth;
        blurEffect.texHeight = texHeight;
        blurEffect.colorSigma = 0.16f;
        blurEffect.draw(greenBlurRGB1.getTexture(), -1);

        greenBlurRGB1.inUse = false;
        edgeRT.unbind();

        // colorRT is reused for a second draw of the same blurEffect instance, this time on the
        // original tex, with its fields set again to identical values.
        colorRT = rtPool.acquire( texWidth,  texHeight);
        blurEffect.texWidth = texWidth;
        blurEffect.texHeight = texHeight;
        blurEffect.colorSigma = 0.16f;
        blurEffect.draw(tex, -1);
        colorRT.unbind();

        // Contrast 3.5 followed by glow turns that blurred input into whiteMaskBlurRGB1, the
        // second texture fed to sharpenEffect.
        FrameBufferObject whiteMaskRGB1 = rtPool.acquire( texWidth,  texHeight);
        ContrastEffect contrast = this.contrastEffect;
        contrast.contrast = 3.5f;
        contrast.draw(colorRT.getTexture(), -1);
        colorRT.inUse = false;
        whiteMaskRGB1.unbind();

        FrameBufferObject whiteMaskBlurRGB1 = rtPool.acquire( texWidth,  texHeight);
        glowEffect.width = texWidth;
        glowEffect.height = texHeight;
        glowEffect.draw(whiteMaskRGB1.getTexture(), -1);
        whiteMaskRGB1.inUse = false;
        whiteMaskBlurRGB1.unbind();

        FrameBufferObject maskRT = rtPool.acquire( texWidth,  texHeight);
        int edgeTexture = edgeRT.getTexture();
        int whiteMaskBlur = whiteMaskBlurRGB1.getTexture();
        // sharpenEffect reads two textures in one draw, so edgeRT and whiteMaskBlurRGB1 both stay
        // flagged until it returns; its output is maskRT.
        sharpenEffect.draw(edgeTexture, whiteMaskBlur);

        edgeRT.inUse = false;
        whiteMaskBlurRGB1.inUse = false;
        maskRT.unbind();

        // A separate path starts from the original tex: stroke with sigma 1.2, sigmaRatio 2.4 and
        // sharpness 50.
        FrameBufferObject edge = rtPool.acquire( texWidth,  texHeight);
        StrokeEffect stroke = this.strokeEffect;
        stroke.width = texWidth;
        stroke.height = texHeight;
        stroke.sigma = 1.2f;
        stroke.sigmaRatio = 2.4f;
        stroke.sharpness = 50.0f;
        stroke.draw(tex, -1);

        edge.unbind();

        // The loop runs twice. Each time edge goes through g into outputFbo, edge is released, and
        // w(outputFbo, 2) becomes the new edge before outputFbo is released; after the loop edge
        // holds the second w result.
        for (int i = 0; i < 2; i++) {
            FrameBufferObject outputFbo = g(edge.getTexture(),  texWidth, texHeight, rtPool);
            edge.inUse = false;
            edge = w(outputFbo.getTexture(),  texWidth,  texHeight, 2, rtPool);
            outputFbo.inUse = false;
        }

        // Shadow with 4 levels on the refined stroke path.
        FrameBufferObject shadowRGB1 = rtPool.acquire( texWidth,  texHeight);
        ShadowEffect shadow = this.shadowEffect;
        shadow.levels = 4;
        shadow.draw(edge.getTexture(), -1);
        edge.inUse = false;
        shadowRGB1.unbind();

        // colorRT, reused a third time, receives colorEffect's merge of maskRT and shadowRGB1,
        // which joins the paths.
        colorRT = rtPool.acquire( texWidth,  texHeight);

        ColorEffect color = this.colorEffect;
        color.draw(maskRT.getTexture(), shadowRGB1.getTexture());
        shadowRGB1.inUse = false;
        maskRT.inUse = false;
        colorRT.unbind();

        // Grain of 0.1 over the merged image is the final pass, drawn into grainRGB1.
        FrameBufferObject grainRGB1 = rtPool.acquire( texWidth,  texHeight);

        GrainEffect grain = this.grainEffect;
        grain.amount = 0.1f;
        grain.draw(colorRT.getTexture(), -1);
        colorRT.inUse = false;

        grainRGB1.getTexture();
    }
}
