/*
 * Runs a structure tensor shader whose only parameter is the texel size, taken from width and
 * height, which must be set before applyParams.
 */
package app.filter.cartoon;

import app.filter.GlFilter;

public final class StructureTensorFilter extends GlFilter {
    public int width, height;

    public StructureTensorFilter() {
        super("quatevik/cartoon2/structure_tensor_fs.glsl");
    }

    @Override
    public final void applyParams() {
        setTexelSize(width, height);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
    }

}
