/*
 * Forms one link in a chain of parent nodes that records where a value sits in a parsed JSON tree.
 * toString builds a path string by recursing to the root and caches the result in each node.
 */
package app.json.parser;

import java.lang.reflect.Type;

public final class JsonPath {

    public final JsonPath           parent;
    public final   Object           key;
    public         Type             valueType;
    public         Object           value;
    public final   int              depth;
    public transient String         pathCache;

    public JsonPath(JsonPath parent, Object value, Object fieldName) {
        this.parent = parent;
        this.value = value;
        this.key = fieldName;
        // The root has depth 0, and each child is one deeper than its parent.
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    @Override
    public final String toString() {
        if (pathCache == null) {
            if (parent == null) {
                pathCache = "$";
            } else {
                Object key = this.key;
                // Integer keys print as brackets and all other keys as dot fields: with a root
                // parent, key 2 gives $[2] and key name gives $.name.
                if (key instanceof Integer) {
                    pathCache = parent.toString() + "[" + key + "]";
                } else {
                    pathCache = parent.toString() + "." + key;
                }
            }
        }

        return pathCache;
    }
}
