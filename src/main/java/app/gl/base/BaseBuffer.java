package app.gl.base;

/**
 * Common base of the small GL data holders in app.gl.buffers (a matrix, a quad's vertices).
 */
public abstract class BaseBuffer {
}
