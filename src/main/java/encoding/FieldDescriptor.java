package encoding;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

/**
 * Describes a field of an object, its name and its with properties attached with it.
 */
public final class FieldDescriptor {
	public final String name;
	public final Map<Class<?>, Object> properties;

	public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
		this.name = name;
		this.properties = properties;
	}

	/**
	 * Creates a new {@link FieldDescriptor} with a given name and {@link
	 * Collections#emptyMap()} as properties.
	 */
	@NonNull
	public static FieldDescriptor of(@NonNull String name) {
		return new FieldDescriptor(name, Collections.emptyMap());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FieldDescriptor)) return false;
		FieldDescriptor that = (FieldDescriptor) o;
		// Descriptors with the same name but different properties are not equal.
		return name.equals(that.name) && properties.equals(that.properties);
	}

	@Override
	public int hashCode() {
		// Uses both fields, matching equals, so equal descriptors hash alike.
		int result = name.hashCode();
		result = 31 * result + properties.hashCode();
		return result;
	}

	@NonNull
	@Override
	public String toString() {
		// Prints only the property values, not their class keys.
		return "FieldDescriptor{"
				+ "name="
				+ name
				+ ", properties="
				+ properties.values()
				+ "}";
	}
}
