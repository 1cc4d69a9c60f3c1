package app.holder;

/**
 * A value with a tag telling what it holds (CdnManager tags parsed version files with 7).
 */
public final class ValueHolder {
    public final Object value;
    public final int type;

    public ValueHolder(Object value, int type) {
        this.value = value;
        this.type = type;
    }
}
