package app.encode;

/**
 * The export quality levels 0 to 16: the pixel count of the video's side for each level and the
 * bits spent per pixel, from which the H.264 bit rate follows. Levels outside the table are
 * clamped to it.
 */
public final class EncoderSettings {

    public final int[] sides;
    public final float bitsPerPixel;
    public final int iFrameIntervalS;
    public final int audioBitrate;

    public EncoderSettings(int[] sides, float bitsPerPixel, int iFrameIntervalS, int audioBitrate) {
        this.sides = sides;
        this.bitsPerPixel = bitsPerPixel;
        this.iFrameIntervalS = iFrameIntervalS;
        this.audioBitrate = audioBitrate;
    }

    public int side(int level) {
        return sides[Math.max(0, Math.min(sides.length - 1, level))];
    }

    /**
     * E.g. 1080x1920 at 30 fps and 0.2 bits per pixel gives 12,441,600 bit/s.
     */
    public int videoBitrate(int width, int height, float frameRate) {
        return (int) (width * (long) height * frameRate * bitsPerPixel);
    }
}
