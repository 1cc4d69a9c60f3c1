/*
 * Renders a video source backwards by mirroring each requested time against the source duration
 * before the base renderer decodes it.
 */
package app.export;

import app.media.MediaSource;

public final class ReverseRenderer extends VideoRenderer {
    public final long durationUs;

    public ReverseRenderer(MediaSource mmd) {
        super(mmd);
        this.durationUs = mmd.durationUs;
    }

    // [0,dur] -> [dur,0]
    @Override
    public final long mapTime(long srcTimeUs) {
        // For a 10,000,000 µs clip, output time 2,000,000 fetches source time 8,000,000.
        return durationUs - srcTimeUs;
    }
}
