package app.media;

/**
 * Kind of a media source.
 */
public enum MediaType {
    VIDEO, GIF, STATIC_IMAGE, AUDIO
}
