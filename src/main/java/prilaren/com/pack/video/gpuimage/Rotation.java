package prilaren.com.pack.video.gpuimage;

/**
 * Rotation of a filter's input, in quarter turns.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
