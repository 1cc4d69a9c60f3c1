package prilaren.com.pack.bean;

/**
 * How an art style is made: Init is unresolved (QuateVik.getType resolves it), Model is neural
 * style transfer with a downloaded model, Cartoon the server cartoon, Cartoon_1 the GL presets and
 * Cartoon_2 the line-art effect chains.
 */
public enum ArtType {
    Init,
    Model,
    Cartoon,
    Cartoon_1,
    Cartoon_2
}
