package app.util2;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON through one shared Jackson mapper; unknown properties are ignored.
 */
public final class JsonUtils {

    public static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T fromJson(String json, Class<T> cls) throws IOException {
        return mapper.readValue(json, cls);
    }

    public static <T> T fromJsonType(String json, TypeReference<T> type) throws IOException {
        return mapper.readValue(json, type);
    }

    /** E.g. (json, ArrayList.class, CdnEndpoint.class); null when the text cannot be parsed. */
    public static Object fromJsonParameterized(String json, Class<?> rawType, Class<?>... params) {
        if (json == null) {
            return null;
        }
        try {
            JavaType type = mapper.getTypeFactory().constructParametricType(rawType, params);
            return mapper.readValue(json, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Null when the value cannot be written. */
    public static String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
