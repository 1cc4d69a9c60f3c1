package app.filter2;

/** Data holder class for shader handles. */
public final class ShaderHandles {
    /** Program handle. */
    public int programHandle ;

    /** Position location. */
    public int positionLocation ;

    /** TexCoord location. */
    public int texCoordLocation ;

    /** Texture location. */
    public int textureLocation ;

    /** Size of the source image in pixels. */
    public int width;
    public int height;

    /** Size of the output the chain renders into. */
    public int outputWidth;
    public int outputHeight;
}
