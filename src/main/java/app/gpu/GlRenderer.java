package app.gpu;

import android.content.Context;

import app.glfilter.RenderQueue;

/**
 * Holds the filter and the surface renderer of the enhance pre-pass.
 */
public class GlRenderer {

    public final Context context;
    public RenderQueue filter;
    public final GlSurfaceRenderer surfaceRenderer;
    public GlSurfaceRenderer.ScaleType scaleType = GlSurfaceRenderer.ScaleType.CENTER_CROP;

    public GlRenderer(Context context) {
        this.context = context;
        filter = new RenderQueue();
        surfaceRenderer = new GlSurfaceRenderer(filter);
    }
}
