/*
 * Runs one input texture through two branches of effect passes in v and merges them. The first
 * branch sends a gray pass through bilateral blur, w, a dark threshold, shadow, f, w again and
 * glow. The second strokes the original tex and refines it with two g and w rounds. colorEffect
 * combines the branches and lineEffect finishes the result. The constructor passes 2 to the
 * superclass and appends all sixteen effect and filter fields to a, and each override returns one
 * fixed filter field.
 */
package app.render;

import com.google.android.play.core.assetpacks.v0_2;

import quatevik.CartoonBilateralFilter;
import app.filter.cartoon.FlowSharpFilter;
import app.filter.cartoon.LineSmoothFilter;
import app.filter.cartoon.NormalBilateralFilter;
import app.filter.cartoon.SNormalFilter;
import app.filter.cartoon.STangentFilter;
import app.filter.cartoon.SharpVariantFilter;
import app.filter.cartoon.StructureTensorFilter;
import app.filter.cartoon.TangentBilateralFilter;
import effect.ColorEffect;
import effect.GlowEffect;
import effect.GrayEffect;
import effect.LineEffect;
import effect.ShadowEffect;
import effect.StrokeEffect;
import app.gl.FrameBufferObject;
import app.gl.RenderTargetPool;
import tone.DarkEffect;

import java.util.List;

public final class SecondEffectChain extends v0_2 {
    public final GrayEffect grayEffect = new GrayEffect();
    public final GlowEffect edgeBlurEffect = new GlowEffect();
    public final CartoonBilateralFilter blurEffect = new CartoonBilateralFilter();
    public final ShadowEffect shadowEffect = new ShadowEffect();
    public final ColorEffect colorEffect = new ColorEffect();
    public final StrokeEffect strokeEffect = new StrokeEffect();
    public final DarkEffect darkEffect = new DarkEffect();
    public final LineEffect lineEffect = new LineEffect();
    public final LineSmoothFilter firstMask = new LineSmoothFilter(1);
    public final StructureTensorFilter firstLight = new StructureTensorFilter();
    public final SharpVariantFilter secondBlur = new SharpVariantFilter(1);
    public final FlowSharpFilter firstOverlay = new FlowSharpFilter();
    public final STangentFilter firstShade = new STangentFilter();
    public final SNormalFilter firstFade = new SNormalFilter();
    public final NormalBilateralFilter normalBilateral = new NormalBilateralFilter();
    public final TangentBilateralFilter tangentBilateral = new TangentBilateralFilter();

    public SecondEffectChain() {
        super(2);
        ((List) a).add(grayEffect);
        ((List) a).add(edgeBlurEffect);
        ((List) a).add(blurEffect);
        ((List) a).add(shadowEffect);
        ((List) a).add(colorEffect);
        ((List) a).add(strokeEffect);
        ((List) a).add(darkEffect);
        ((List) a).add(lineEffect);
        ((List) a).add(firstMask);
        ((List) a).add(firstLight);
        ((List) a).add(secondBlur);
        ((List) a).add(firstOverlay);
        ((List) a).add(firstShade);
        ((List) a).add(firstFade);
        ((List) a).add(normalBilateral);
        ((List) a).add(tangentBilateral);
    }

    /**
     * Unlike FirstEffectChain there is no i or k override, and l and r return the two bilateral
     * filters.
     */
    @Override
    public final FlowSharpFilter j() {
        return firstOverlay;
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
     * All targets are acquired at texWidth by texHeight, and effects with width and height fields
     * get the same size.
     */
    @Override
    public final void v(int tex, int texWidth, int texHeight, RenderTargetPool rtPool) {
        // Gray pass on tex with sigma 1.0, sigmaRatio 2.4 and sharpness 16.
        FrameBufferObject grayRGB1Fdg = rtPool.acquire( texWidth,  texHeight);
        GrayEffect grayEffectHS = this.grayEffect;
        grayEffectHS.width = texWidth;
        grayEffectHS.height = texHeight;
        grayEffectHS.sigma = 1.0f;
        grayEffectHS.sigmaRatio = 2.4f;
        grayEffectHS.sharpness = 16.0f;
        grayEffectHS.draw(tex, -1);
        grayRGB1Fdg.unbind();

        // Bilateral blur with colorSigma 0.16 reads the gray result, and grayRGB1Fdg is released
        // only after that draw.
        FrameBufferObject greenBlurRGB1 = rtPool.acquire( texWidth,  texHeight);
        CartoonBilateralFilter blurEffect = this.blurEffect;
        blurEffect.texWidth = texWidth;
        blurEffect.texHeight = texHeight;
        blurEffect.colorSigma = 0.16f;
        blurEffect.draw(grayRGB1Fdg.getTexture(), -1);
        grayRGB1Fdg.inUse = false;

        greenBlurRGB1.unbind();

        // w gets the blurred texture and 2; its returned target is released after the dark pass
        // has read it.
        FrameBufferObject edgeRGB1NoCrossOri = w(greenBlurRGB1.getTexture(),  texWidth,  texHeight,  2, rtPool);
        greenBlurRGB1.inUse = false;

        // Dark pass with scale 1.0 and threshold 0.9, followed by shadow with 3 levels where
        // FirstEffectChain uses 4.
        FrameBufferObject darkRGB1 = rtPool.acquire( texWidth,  texHeight);
        DarkEffect darkEffect = this.darkEffect;
        darkEffect.scale = 1.0f;
        darkEffect.threshold = 0.9f;

        darkEffect.draw(edgeRGB1NoCrossOri.getTexture(), -1);
        edgeRGB1NoCrossOri.inUse = false;
        darkRGB1.unbind();

        FrameBufferObject maskRGB1 = rtPool.acquire( texWidth,  texHeight);
        ShadowEffect shadowEffect = this.shadowEffect;
        shadowEffect.levels = 3;

        shadowEffect.draw(darkRGB1.getTexture(), -1);
        darkRGB1.inUse = false;
        maskRGB1.unbind();

        // f and then w with 2 act on the shadow mask, and each input is released once the next
        // result exists.
        FrameBufferObject edgeRGB1 = f(maskRGB1.getTexture(),  texWidth,  texHeight, rtPool);
        maskRGB1.inUse = false;

        FrameBufferObject complexEdgeRGB1 = w(edgeRGB1.getTexture(),  texWidth,  texHeight,  2, rtPool);
        edgeRGB1.inUse = false;

        // Glow on that result gives edgeBlurRGB1, the first input of the merge.
        FrameBufferObject edgeBlurRGB1 = rtPool.acquire( texWidth,  texHeight);
        GlowEffect edgeBlurEffect = this.edgeBlurEffect;
        edgeBlurEffect.width = texWidth;
        edgeBlurEffect.height = texHeight;
        edgeBlurEffect.draw(complexEdgeRGB1.getTexture(), -1);
        complexEdgeRGB1.inUse = false;
        edgeBlurRGB1.unbind();

        // Second branch: despite its name, redBlurRGB1 first holds strokeEffect's draw of the
        // original tex, with sigmaRatio 1.92 rather than FirstEffectChain's 2.4.
        FrameBufferObject redBlurRGB1 = rtPool.acquire( texWidth,  texHeight);
        StrokeEffect strokeEffect = this.strokeEffect;
        strokeEffect.width = texWidth;
        strokeEffect.height = texHeight;
        strokeEffect.sigma = 1.2f;
        strokeEffect.sigmaRatio = 1.92f;
        strokeEffect.sharpness = 50.0f;
        strokeEffect.draw(tex, -1);
        redBlurRGB1.unbind();

        // Each of the two rounds passes redBlurRGB1 through g, releases it and stores w(output, 2)
        // back into redBlurRGB1, so after the loop it holds the second w result.
        for (int i = 0; i < 2; i++) {
            FrameBufferObject outputFbo = g(redBlurRGB1.getTexture(),  texWidth, texHeight, rtPool);
            redBlurRGB1.inUse = false;
            redBlurRGB1 = w(outputFbo.getTexture(),  texWidth,  texHeight, 2, rtPool);
            outputFbo.inUse = false;
        }
        // colorEffect reads edgeBlurRGB1 and redBlurRGB1 in one draw, so both are released only
        // after it.
        FrameBufferObject outlineRGB1 = rtPool.acquire( texWidth,  texHeight);
        colorEffect.draw(edgeBlurRGB1.getTexture(), redBlurRGB1.getTexture());
        redBlurRGB1.inUse = false;
        edgeBlurRGB1.inUse = false;
        outlineRGB1.unbind();

        // lineEffect with intensity 1.0 on the merged texture is the last pass, drawn into
        // resultRGB1.
        FrameBufferObject resultRGB1 = rtPool.acquire( texWidth,  texHeight);
        LineEffect outlineEffect = this.lineEffect;
        outlineEffect.width = texWidth;
        outlineEffect.height = texHeight;
        outlineEffect.intensity = 1.0f;

        outlineEffect.draw(outlineRGB1.getTexture(), -1);
        outlineRGB1.inUse = false;

        resultRGB1.getTexture();
    }
}
