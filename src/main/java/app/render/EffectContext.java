package app.render;

/**
 * The output rectangle a filter draws into: origin and size in pixels.
 */
public final class EffectContext {
    public int x;
    public int y;
    public int width;
    public int height;
}
