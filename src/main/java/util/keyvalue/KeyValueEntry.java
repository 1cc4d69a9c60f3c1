/*
 * Immutable string key-value pair; the constructor always marks it as enabled.
 */
package util.keyvalue;

public final class KeyValueEntry {
    public final String key;
    public final String value;

    public final boolean enabled;

    public KeyValueEntry(String key, String value) {
        this.enabled = true;
        this.key = key;
        this.value = value;
    }
}
