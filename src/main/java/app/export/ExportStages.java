package app.export;

/**
 * The two GL stages of an export, run by the dispatch runnables the pipeline start submits:
 * androidx.core.widget.c kind 5 renders the frames into the slot ring on the display context, and
 * androidx.core.widget.d_2 kind 2 feeds them to the video encoder on the encoder context.
 */
public interface ExportStages {

    void renderFrames();

    void encodeFrames();
}
