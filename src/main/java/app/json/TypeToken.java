package app.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Names a generic result type for JsonUtils.fromJsonType (subclass it with the type argument).
 * rawType is the class of that type, e.g. List for List<Blend>.
 */
public abstract class TypeToken<T> extends TypeReference<T> {

    public final Type rawType;

    protected TypeToken() {
        rawType = rawClass(getType());
    }

    private static Type rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return type;
    }
}
