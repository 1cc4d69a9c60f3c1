package app.filter.preset;

/**
 * A "Cartoon_1" style preset: apply renders its filter graph into the current EGL surface.
 */
public interface FilterPreset {
    void apply();
}
