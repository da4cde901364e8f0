// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.starface.core.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the PBX's components by their class.
 */
public class StarfaceComponentProvider {

	private static final StarfaceComponentProvider INSTANCE = new StarfaceComponentProvider();

	private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

	public static StarfaceComponentProvider getInstance() {
		return INSTANCE;
	}

	public <T> T fetch(Class<T> type) {
		return type.cast(components.get(type));
	}

	public <T> void register(Class<T> type, T component) {
		components.put(type, component);
	}
}
