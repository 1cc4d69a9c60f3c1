package app.param;

import java.util.LinkedHashMap;

/**
 * The adjustable values of a style, by name, in the order they were put. toArray gives them in
 * that order from index 1 (index 0 is unused).
 */
public final class ParamMap {

    public final LinkedHashMap<String, Float> values = new LinkedHashMap<>();

    public void put(String name, float value) {
        values.put(name, value);
    }

    public float get(String name) {
        Float v = values.get(name);
        return v == null ? 0.0f : v;
    }

    public float getFloat(String name) {
        return get(name);
    }

    public float[] toArray() {
        float[] out = new float[values.size() + 1];
        int i = 1;
        for (Float v : values.values()) {
            out[i++] = v;
        }
        return out;
    }

    public float[] toFloatArray() {
        return toArray();
    }
}
