/*
 * Mutable holder for four integer edges: top, left, right and bottom.
 */
package app.geometry;

public final class EffectContext {
    public int top;
    public int left;
    public int right;
    public int bottom;
}
