/*
 * Runs the s_normal fragment shader with GlFilter's default locations, parameters and release.
 */
package app.filter.cartoon;

import app.filter.GlFilter;

public final class SNormalFilter extends GlFilter {
    public SNormalFilter() {
        super("quatevik/cartoon2/s_normal_fs.glsl");
    }

    @Override
    public final void onRelease() {
        super.onRelease();
    }
}
