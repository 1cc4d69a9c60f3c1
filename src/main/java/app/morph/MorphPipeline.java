/*
 * Wraps one FaceMorphFilter in a filter group and renders a single morph frame at a time into the
 * given frame buffer, taking image pairs from PhotoCache by index.
 */
package app.morph;

import app.gl.FrameBufferObject;

import com.alrilin.gl.filters.base.FilterGroup2;

public final class MorphPipeline extends FilterGroup2 {
    public final long duration;
    public final FrameBufferObject renderer;
    public final FaceMorphFilter morphFilter = new FaceMorphFilter();

    public MorphPipeline(int width, int height, int frameCount, long totalDuration, FrameBufferObject renderer) {
        filters.add(morphFilter);
        this.renderer = renderer;
        // duration holds the time between frames, not the total: 3000 over 31 frames gives 3000 /
        // 30 = 100; the division is in float, so a frameCount of 1 yields Infinity and
        // Long.MAX_VALUE after the cast.
        long frameInterval = (long) (((totalDuration * 1f) / (frameCount - 1)));
        duration = frameInterval;
        init();
        onSizeChange(width, height);
    }

    // Morphs image imageIndex into imageIndex + 1 by blendFactor.
    public final int renderMorphFrame(float blendFactor, int imageIndex) {
        FaceMorphFilter filter = morphFilter;
        try {
            // imageIndex + 1 must be a valid entry; a failure here is printed, and the draw goes
            // on with whatever images the filter held before.
            filter.setMorphImages(PhotoCache.getInstance().entries.get(imageIndex), PhotoCache.getInstance().entries.get(imageIndex + 1));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        filter.setValue(blendFactor);
        int width = this.width;
        int height = this.height;
        FrameBufferObject fbo = renderer;
        fbo.setup(width, height, false);
        filter.draw(0, null, null);
        return fbo.bindAndGetTexture();
    }
}
