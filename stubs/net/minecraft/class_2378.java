// Stand-in for Minecraft's Registry: values stored by key, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
	public final Map<class_5321<T>, T> entries = new LinkedHashMap<>();

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
		// Repeated keys overwrite; Minecraft's registry throws.
		registry.entries.put(key, value);
		return value;
	}
}
