/*
 * A Runnable that, when run, attaches two textures to a filter's extra sampler uniforms. The
 * filter type depends on kind.
 */
package app.beauty;

import com.alrilin.gl.filters.base.SizedFilter;

import filters.highlight.GuideBHighlightFilter;

public final class TextureRunnable implements Runnable {
    /**
     * 0 selects the WrinkleFilter branch and any other value selects GuideBHighlightFilter. target
     * must be of the matching type, or the cast throws ClassCastException.
     */
    public final int kind;

    public final SizedFilter target;
    public final int texture1;
    public final int texture2;


    public TextureRunnable(SizedFilter target, int texture1, int texture2, int kind) {
        this.kind = kind;
        this.target = target;
        this.texture1 = texture1;
        this.texture2 = texture2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WrinkleFilter filter = (WrinkleFilter) target;
                // texture1 goes to texture2Loc and texture2 to texture3Loc, the locations
                // WrinkleFilter's postCompile looked up.
                filter.addTexture(filter.texture2Loc, texture1, 1);
                filter.addTexture(filter.texture3Loc, texture2, 2);
                return;
            default:
                GuideBHighlightFilter guideB = (GuideBHighlightFilter) target;
                guideB.addTexture(guideB.humanTextureLocation, texture1, 1);
                guideB.addTexture(guideB.smoothedTextureLocation, texture2, 2);
        }
    }
}
