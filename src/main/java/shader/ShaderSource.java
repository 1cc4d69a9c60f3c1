package shader;

/**
 * The two sources of one GL program, kept until the program is compiled.
 */
public final class ShaderSource {
    public final String vertexSource;
    public final String fragmentSource;

    public ShaderSource(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}
