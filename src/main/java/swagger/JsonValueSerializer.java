/*
 * Serializes a springfox Json object by passing its value() string to the serializer's writer as
 * is. The field name, type and feature flags are not used.
 */
package swagger;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

import serializer.DotEffect;
import serializer.ValueSerializer;

public final class JsonValueSerializer implements ValueSerializer {

    public static final JsonValueSerializer instance = new JsonValueSerializer();

    @Override
    public void writeValue(DotEffect dotEffect, Object object, Object fieldName, Type fieldType, int features) {
        // Any object that is not a Json instance fails this cast with a ClassCastException.
        Json json = (Json) object;
        dotEffect.getWriter().write(json.value());
    }
}
