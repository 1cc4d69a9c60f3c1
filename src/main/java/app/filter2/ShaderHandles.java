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
}
