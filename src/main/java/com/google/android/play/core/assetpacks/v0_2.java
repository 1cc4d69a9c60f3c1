package com.google.android.play.core.assetpacks;

import java.util.ArrayList;
import java.util.List;

import app.filter.GlFilter;
import app.filter.cartoon.FlowSharpFilter;
import app.filter.cartoon.LineSmoothFilter;
import app.filter.cartoon.NormalBilateralFilter;
import app.filter.cartoon.SNormalFilter;
import app.filter.cartoon.STangentFilter;
import app.filter.cartoon.SharpVariantFilter;
import app.filter.cartoon.StructureTensorFilter;
import app.filter.cartoon.TangentBilateralFilter;
import app.gl.FrameBufferObject;
import app.gl.RenderTargetPool;

/**
 * Base of the "Cartoon_2" effect chains (the app's own class; the name only looks like Play
 * Core). It holds every pass in a (the caller initialises and releases them) and offers the
 * flow-based building blocks over pooled render targets: the edge tangent flow of an image,
 * bilateral smoothing along and across that flow (h, u), flow-based difference-of-Gaussian lines
 * (f, g) and line smoothing along the flow (w). Each helper returns a target it acquired last and
 * marks the targets it no longer needs free. Subclasses put their own passes behind the getters
 * and override v.
 */
public class v0_2 {

    public final List<GlFilter> a = new ArrayList<>();
    /** Default iteration count of the default chain. */
    public final int b;

    private final SharpVariantFilter flowSharp2 = new SharpVariantFilter(0);
    private final FlowSharpFilter flowSharp = new FlowSharpFilter();
    private final LineSmoothFilter lineSmooth = new LineSmoothFilter(0);
    private final NormalBilateralFilter normalBilateral = new NormalBilateralFilter();
    private final StructureTensorFilter structureTensor = new StructureTensorFilter();
    private final SharpVariantFilter tensorSmooth = new SharpVariantFilter(1);
    private final LineSmoothFilter flowGaussian = new LineSmoothFilter(1);
    private final TangentBilateralFilter tangentBilateral = new TangentBilateralFilter();
    private final SNormalFilter normalField = new SNormalFilter();
    private final STangentFilter tangentField = new STangentFilter();

    public v0_2(int iterations) {
        b = iterations;
        a.add(flowSharp2);
        a.add(flowSharp);
        a.add(lineSmooth);
        a.add(normalBilateral);
        a.add(structureTensor);
        a.add(tensorSmooth);
        a.add(flowGaussian);
        a.add(tangentBilateral);
        a.add(normalField);
        a.add(tangentField);
    }

    /** Second flow DoG pass (response smoothed along the flow into lines). */
    public SharpVariantFilter i() {
        return flowSharp2;
    }

    /** First flow DoG pass (across the edges). */
    public FlowSharpFilter j() {
        return flowSharp;
    }

    /** Line integral convolution along the flow. */
    public LineSmoothFilter k() {
        return lineSmooth;
    }

    public NormalBilateralFilter l() {
        return normalBilateral;
    }

    public StructureTensorFilter n() {
        return structureTensor;
    }

    /** Smoothing of the structure tensor. */
    public SharpVariantFilter o() {
        return tensorSmooth;
    }

    /** Gaussian along the flow. */
    public LineSmoothFilter q() {
        return flowGaussian;
    }

    public TangentBilateralFilter r() {
        return tangentBilateral;
    }

    public SNormalFilter s() {
        return normalField;
    }

    public STangentFilter t() {
        return tangentField;
    }

    /** Edge tangent flow of tex: structure tensor, smoothed (radius 4), then its minor eigenvector. */
    private FrameBufferObject flow(int tex, int width, int height, RenderTargetPool pool) {
        FrameBufferObject tensor = pool.acquire(width, height);
        StructureTensorFilter st = n();
        st.width = width;
        st.height = height;
        st.draw(tex, -1);
        tensor.unbind();

        FrameBufferObject smooth = pool.acquire(width, height);
        SharpVariantFilter ts = o();
        ts.width = width;
        ts.height = height;
        // Variant 1 passes this field as its kernel radius.
        ts.texture2Loc = 4;
        ts.draw(tensor.getTexture(), -1);
        tensor.inUse = false;
        smooth.unbind();

        FrameBufferObject tangent = pool.acquire(width, height);
        t().draw(smooth.getTexture(), -1);
        smooth.inUse = false;
        tangent.unbind();
        return tangent;
    }

    /** Flow-based DoG lines of tex: across the edges, then along the flow. */
    public FrameBufferObject f(int tex, int width, int height, RenderTargetPool pool) {
        FrameBufferObject flow = flow(tex, width, height, pool);
        FrameBufferObject dog = pool.acquire(width, height);
        FlowSharpFilter fs = j();
        fs.width = width;
        fs.height = height;
        fs.draw(tex, flow.getTexture());
        dog.unbind();

        FrameBufferObject lines = pool.acquire(width, height);
        SharpVariantFilter fs2 = i();
        fs2.width = width;
        fs2.height = height;
        fs2.draw(dog.getTexture(), flow.getTexture());
        dog.inUse = false;
        flow.inUse = false;
        lines.unbind();
        return lines;
    }

    /** Smooths an image along its own flow (a Gaussian along the flow, then along the curve). */
    public FrameBufferObject g(int tex, int width, int height, RenderTargetPool pool) {
        FrameBufferObject flow = flow(tex, width, height, pool);
        FrameBufferObject along = pool.acquire(width, height);
        LineSmoothFilter gauss = q();
        gauss.width = width;
        gauss.height = height;
        gauss.draw(tex, flow.getTexture());
        along.unbind();

        FrameBufferObject out = pool.acquire(width, height);
        LineSmoothFilter lic = k();
        lic.width = width;
        lic.height = height;
        lic.draw(along.getTexture(), flow.getTexture());
        along.inUse = false;
        flow.inUse = false;
        out.unbind();
        return out;
    }

    /** times passes of bilateral smoothing along the flow (colour range 0.1). */
    public FrameBufferObject h(int tex, int width, int height, int times, RenderTargetPool pool) {
        // current was acquired last, so it is the pool's target at index.
        return alongFlow(tex, width, height, times, pool, (input, flowTex) -> {
            TangentBilateralFilter tb = r();
            tb.width = width;
            tb.height = height;
            tb.sigmaRange = 0.1f;
            tb.draw(input, flowTex);
        });
    }

    /** times passes of bilateral smoothing across the flow (colour range 0.1). */
    public FrameBufferObject u(int tex, int width, int height, int times, RenderTargetPool pool) {
        return alongFlow(tex, width, height, times, pool, (input, flowTex) -> {
            NormalBilateralFilter nb = l();
            nb.width = width;
            nb.height = height;
            nb.sigmaRange = 0.1f;
            nb.draw(input, flowTex);
        });
    }

    /** times passes of line smoothing along the flow of tex. */
    public FrameBufferObject w(int tex, int width, int height, int times, RenderTargetPool pool) {
        return alongFlow(tex, width, height, times, pool, (input, flowTex) -> {
            LineSmoothFilter lic = k();
            lic.width = width;
            lic.height = height;
            lic.draw(input, flowTex);
        });
    }

    /**
     * Runs pass at least once over tex's flow, each pass drawing the previous one's output into a
     * new target; returns the last target (the one acquired last).
     */
    private FrameBufferObject alongFlow(int tex, int width, int height, int times, RenderTargetPool pool,
                                        java.util.function.BiConsumer<Integer, Integer> pass) {
        FrameBufferObject flow = flow(tex, width, height, pool);
        FrameBufferObject current = null;
        int input = tex;
        for (int i = 0; i < Math.max(times, 1); i++) {
            FrameBufferObject next = pool.acquire(width, height);
            pass.accept(input, flow.getTexture());
            if (current != null) {
                current.inUse = false;
            }
            next.unbind();
            current = next;
            input = next.getTexture();
        }
        flow.inUse = false;
        return current;
    }

    /**
     * The default chain: smoothing along the flow, DoG lines of the smoothed image, the lines made
     * continuous (b passes); the last acquired target holds the result.
     */
    public void v(int tex, int width, int height, RenderTargetPool pool) {
        FrameBufferObject smooth = h(tex, width, height, b, pool);
        FrameBufferObject lines = f(smooth.getTexture(), width, height, pool);
        smooth.inUse = false;
        FrameBufferObject out = w(lines.getTexture(), width, height, b, pool);
        lines.inUse = false;
        out.getTexture();
    }
}
