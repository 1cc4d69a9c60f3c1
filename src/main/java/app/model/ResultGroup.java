/*
 * Groups a ResultHeader, a list of ImageDecoder items, ServerResult options and a name in final
 * fields. The list is stored as given, not copied, so changes made by the caller stay visible.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResultGroup {

    public static final int DEFAULT_FLAGS = 0;

    static {
        Collections.unmodifiableList(new ArrayList<ImageDecoder>());
    }

    public final List<ImageDecoder> items;
    public final ServerResult options;
    public final ResultHeader header;
    public final String name;

    public ResultGroup(ResultHeader header, List<ImageDecoder> items, ServerResult options, String name) {
        this.header = header;
        this.items = items;
        this.options = options;
        this.name = name;
    }

    /**
     * Defaults are no header, no options, an empty name and a fresh empty item list for each
     * builder.
     */
    public static final class Builder {

        public ResultHeader header = null;
        public final ArrayList<ImageDecoder> items = new ArrayList<>();
        public ServerResult options = null;
        public String name = "";
    }
}
