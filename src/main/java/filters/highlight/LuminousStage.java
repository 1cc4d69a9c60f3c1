/*
 * Concrete HighlightPipeline whose final step draws the original input through LuminousFilter,
 * with the pipeline's guideBTex as the second texture, and returns the context's output.
 */
package filters.highlight;

import app.gl.FilterContext;

import java.nio.FloatBuffer;

public final class LuminousStage extends HighlightPipeline {
    public final LuminousFilter luminousFilter;

    public LuminousStage(FilterContext context) {
        super(context);
        luminousFilter = new LuminousFilter();
        filters.add(luminousFilter);
    }

    @Override
    public int drawPipeline(int inputTexture, int guideMap, int croppedInput, int processNeeded,
                               FloatBuffer vertexBuffer, FloatBuffer texBuffer) {
        beginBlurPass();

        // processNeeded is the fourth argument, so it holds guideBTex from the pipeline's draw.
        luminousFilter.setTexture(processNeeded);
        luminousFilter.draw(inputTexture, vertexBuffer, texBuffer);
        return getOutputTexture();
    }
}
