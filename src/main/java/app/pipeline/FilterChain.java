package app.pipeline;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filter2.GlFilter;
import app.gl.FrameBufferObject;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * A graph of app.filter2 filters over one source bitmap. addInput starts a node on the source,
 * append feeds the current node into a new one (its input 0), branchFrom makes an earlier node
 * current again, connect feeds the current node into input i of a node. render draws every node
 * the output depends on, each into its own buffer, and the output node into the framebuffer bound
 * by the caller (the EGL surface of the session).
 */
public final class FilterChain {

    private final Bitmap source;
    private final List<GlFilter> nodes = new ArrayList<>();
    /** For each node, the node feeding each input (null for the source or an attached bitmap). */
    private final Map<GlFilter, GlFilter[]> inputs = new HashMap<>();
    private final List<GlFilter> sourceNodes = new ArrayList<>();
    private GlFilter current;
    public GlFilter output;

    public FilterChain(Bitmap source) {
        this.source = source;
    }

    private void add(GlFilter filter) {
        if (!inputs.containsKey(filter)) {
            nodes.add(filter);
            inputs.put(filter, new GlFilter[filter.inputCount]);
        }
    }

    public void addInput(GlFilter filter) {
        add(filter);
        sourceNodes.add(filter);
        current = filter;
    }

    public void append(GlFilter filter) {
        connect(filter, 0);
    }

    public void branchFrom(GlFilter filter) {
        current = filter;
    }

    public void connect(GlFilter filter, int input) {
        add(filter);
        inputs.get(filter)[input] = current;
        current = filter;
    }

    /** Renders the graph; the output (or the last node when none is set) goes to the bound framebuffer. */
    public void render() {
        GlFilter out = output != null ? output : current;
        if (out == null) {
            return;
        }
        int[] bound = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        int sourceTexture = GLBufferUtils.loadTexture(source);
        Map<GlFilter, FrameBufferObject> buffers = new HashMap<>();
        Map<GlFilter, Integer> results = new HashMap<>();
        List<GlFilter> order = new ArrayList<>();
        visit(out, order);
        for (GlFilter f : order) {
            f.onInit(f.context, R.raw.vertext_shader, f.handles == null ? 0 : f.handles.outputHeight);
        }
        for (GlFilter f : order) {
            GlFilter[] in = inputs.get(f);
            for (int i = 0; i < in.length; i++) {
                if (in[i] != null) {
                    f.setInputTexture(i, results.get(in[i]));
                } else if (i == 0 && sourceNodes.contains(f)) {
                    f.setInputTexture(0, sourceTexture);
                }
            }
            if (f == out) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bound[0]);
                f.draw();
            } else {
                FrameBufferObject fbo = new FrameBufferObject();
                fbo.setup(Math.max(f.bounds.width(), 1), Math.max(f.bounds.height(), 1), false);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                f.draw();
                results.put(f, fbo.bindAndGetTexture());
                buffers.put(f, fbo);
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bound[0]);
        for (GlFilter f : order) {
            f.release();
        }
        for (FrameBufferObject fbo : buffers.values()) {
            fbo.release();
        }
        GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
    }

    /** Depth-first: a node after every node feeding it. */
    private void visit(GlFilter f, List<GlFilter> order) {
        if (order.contains(f)) {
            return;
        }
        for (GlFilter in : inputs.get(f)) {
            if (in != null) {
                visit(in, order);
            }
        }
        order.add(f);
    }
}
