package com.prilaren.vavcomposition.export;

import app.encode.EncoderSettings;
import app.media.MediaSource;

/**
 * What one export writes: an H.264 video of width x height at frameRate for durationUs, with an
 * AAC track when hasAudio. The output goes to outputPath, or, with useMediaStore, to a new
 * MediaStore entry named displayName under relativePath. Build it with the Factory.
 */
public final class ExportConfig {

    public String outputPath;
    public int width;
    public int height;
    public long durationUs;
    public float frameRate;
    public int videoBitrate;
    public int iFrameInterval;
    public boolean hasAudio;
    public int audioBitrate;
    public boolean useMediaStore;
    public String displayName;
    public String relativePath;

    @Override
    public String toString() {
        return "ExportConfig{" + width + "x" + height + ", durationUs=" + durationUs + ", frameRate=" + frameRate
                + ", videoBitrate=" + videoBitrate + ", hasAudio=" + hasAudio + ", outputPath='" + outputPath + "'}";
    }

    public static final class Factory {

        /**
         * Side length per quality level 0..16, e.g. 8 is 720, 10 is 1080 and 16 is 2160.
         */
        public static final EncoderSettings defaultSettings = new EncoderSettings(
                new int[]{240, 320, 360, 400, 440, 480, 540, 640, 720, 900, 1080, 1200, 1280, 1440, 1600, 1800, 2160},
                0.2f, 1, 128000);

        private Factory() {
        }

        /**
         * The level gives the short side; aspect is width / height.
         */
        public static ExportConfig createDefault(int level, float aspect, String outputPath, long durationUs,
                                                 float frameRate, boolean hasAudio) {
            int side = defaultSettings.side(level);
            return build(aspect >= 1f ? side * aspect : side, aspect >= 1f ? side : side / aspect,
                    outputPath, durationUs, frameRate, hasAudio);
        }

        public static ExportConfig create(int level, float aspect, String outputPath, long durationUs, int frameRate) {
            return createDefault(level, aspect, outputPath, durationUs, frameRate, false);
        }

        /**
         * The level gives the long side instead of the short one.
         */
        public static ExportConfig createByLongSide(int level, float aspect, String outputPath, long durationUs,
                                                    int frameRate, boolean hasAudio) {
            int side = defaultSettings.side(level);
            return build(aspect >= 1f ? side : side * aspect, aspect >= 1f ? side / aspect : side,
                    outputPath, durationUs, frameRate, hasAudio);
        }

        /**
         * Size ratio, duration, frame rate (30 when unknown) and audio come from the media.
         */
        public static ExportConfig createForMedia(int level, String outputPath, MediaSource media) {
            boolean rotated = ((int) media.rotDegree) % 180 != 0;
            float w = rotated ? media.height : media.width;
            float h = rotated ? media.width : media.height;
            float aspect = w > 0 && h > 0 ? w / h : 1f;
            float frameRate = media.frameRate > 0 ? (float) media.frameRate : 30f;
            return createDefault(level, aspect, outputPath, media.durationUs, frameRate, media.hasAudio);
        }

        public static ExportConfig create(int level, String outputPath, MediaSource media) {
            return createForMedia(level, outputPath, media);
        }

        private static ExportConfig build(float width, float height, String outputPath, long durationUs,
                                          float frameRate, boolean hasAudio) {
            ExportConfig config = new ExportConfig();
            // encoders want even sizes
            config.width = Math.max(2, Math.round(width) & ~1);
            config.height = Math.max(2, Math.round(height) & ~1);
            config.outputPath = outputPath;
            config.durationUs = durationUs;
            config.frameRate = frameRate;
            config.videoBitrate = defaultSettings.videoBitrate(config.width, config.height, frameRate);
            config.iFrameInterval = defaultSettings.iFrameIntervalS;
            config.hasAudio = hasAudio;
            config.audioBitrate = defaultSettings.audioBitrate;
            return config;
        }
    }
}
