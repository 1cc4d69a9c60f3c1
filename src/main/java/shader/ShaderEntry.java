/*
 * Immutable holder pairing a name and path with the EntryConfig that goes with them.
 */
package shader;

import model.EntryConfig;

public final class ShaderEntry {
    public final String name;
    public final String path;
    public final EntryConfig config;

    public ShaderEntry(String name, String path, EntryConfig config) {
        this.name = name;
        this.path = path;
        this.config = config;
    }
}
