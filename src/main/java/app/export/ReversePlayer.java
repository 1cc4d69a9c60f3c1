package app.export;

import app.media.MediaSource;
import app.param.ParamMap;

/**
 * Wires a ReverseRenderer into the exporter so output runs the source backwards.
 */
public final class ReversePlayer extends GlVideoExporter {
    public ReversePlayer(MediaSource mediaSource) {
        super();
        configure(new ReverseRenderer(mediaSource), new ParamMap(mediaSource));
    }
}
