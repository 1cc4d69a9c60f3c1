/*
 * Sets up an export task that plays a source backwards through ReverseRenderer, using that same
 * source's audio.
 */
package app.export;

import app.media.MediaSource;
import com.prilaren.vavcomposition.audio.MediaAudioSource;

public final class ReversePlayer extends ExportTask {
    public ReversePlayer(MediaSource mediaSource) {
        super();
        configure(new ReverseRenderer(mediaSource), new MediaAudioSource(mediaSource));
    }
}
