// Stand-in for the Crashlytics report JSON reader (firebase-crashlytics, not served here): parsers
// that read one value from a JsonReader.
package json;

import android.util.JsonReader;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

public final class JsonHelper {

    /** Reads one value from the reader. */
    public interface JsonParser {
        Object parse(JsonReader reader) throws IOException;
    }

    private JsonHelper() {
    }

    /** Reads one {"key": ..., "value": ...} object as a key/value entry; other names are skipped. */
    public static Map.Entry<String, String> parseEntry(JsonReader reader) throws IOException {
        String key = null;
        String value = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "key":
                    key = reader.nextString();
                    break;
                case "value":
                    value = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        if (key == null) {
            throw new NullPointerException("Null key");
        }
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }
}
