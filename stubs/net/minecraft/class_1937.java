// Stand-in for Minecraft's World: block states by position, air where none is set, built from y -64 to 319.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
	private final Map<class_2338, class_2680> states = new HashMap<>();
	private final MinecraftServer server;
	private final class_5321<class_1937> key;

	public class_1937(MinecraftServer server, class_5321<class_1937> key) {
		this.server = server;
		this.key = key;
	}

	public class_2680 method_8320(class_2338 pos) {
		return this.states.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	/**
	 * The flags are ignored here, while Minecraft uses them for neighbor updates and client sync.
	 */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		if (!this.method_24794(pos)) {
			return false;
		}

		if (state.method_27852(class_2246.field_10124)) {
			this.states.remove(pos);
		} else {
			this.states.put(pos, state);
		}
		return true;
	}

	public boolean method_22347(class_2338 pos) {
		return this.method_8320(pos).method_27852(class_2246.field_10124);
	}

	/**
	 * These are fixed overworld limits for every world, where Minecraft takes them from each
	 * dimension's height settings.
	 */
	public boolean method_24794(class_2338 pos) {
		return pos.y() >= -64 && pos.y() <= 319;
	}

	public class_5321<class_1937> method_27983() {
		return this.key;
	}

	public MinecraftServer method_8503() {
		return this.server;
	}

	/** Host side: where this world holds the given block. */
	public Set<class_2338> positionsOf(class_2248 block) {
		return this.states.keySet().stream().filter(pos -> this.states.get(pos).method_27852(block)).collect(Collectors.toSet());
	}
}
