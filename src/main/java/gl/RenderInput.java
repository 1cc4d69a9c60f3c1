package gl;

/**
 * Where a frame renderer draws a frame (a framebuffer with its colour texture).
 */
public interface RenderInput {
}
