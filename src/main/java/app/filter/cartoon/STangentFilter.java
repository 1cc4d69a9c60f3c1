/*
 * Runs the s_tangent fragment shader, relying wholly on GlFilter's default behaviour.
 */
package app.filter.cartoon;

import app.filter.GlFilter;

public final class STangentFilter extends GlFilter {
    public STangentFilter() {
        super("quatevik/cartoon2/s_tangent_fs.glsl");
    }

    @Override
    public final void onRelease() {
        super.onRelease();
    }
}
