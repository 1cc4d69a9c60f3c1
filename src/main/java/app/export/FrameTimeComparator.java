/*
 * Orders VideoRenderer frames by ascending srcTimeUs, the key that VideoRenderer.drawFrame
 * binary-searches the frame cache with.
 */
package app.export;

import java.util.Comparator;

public final class FrameTimeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        VideoRenderer.VideoFrame f1 = (VideoRenderer.VideoFrame) o1;
        VideoRenderer.VideoFrame f2 = (VideoRenderer.VideoFrame) o2;
        return Long.compare(f1.srcTimeUs, f2.srcTimeUs);
    }
}
