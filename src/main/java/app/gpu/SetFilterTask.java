/*
 * Carries a renderer and a filter to the GL thread, where run swaps in the filter through
 * GlSurfaceRenderer.setFilter.
 */
package app.gpu;

import app.glfilter.RenderQueue;

/** Swaps the renderer's filter on the GL thread. */
public final class SetFilterTask implements Runnable {

    public final GlSurfaceRenderer renderer;
    public final RenderQueue filter;

    public SetFilterTask(GlSurfaceRenderer renderer, RenderQueue filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.setFilter(filter);
    }
}
