// Stand-in for Fabric API's ServerLifecycleEvents: the server started, stopping and stopped.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
	/**
	 * These are plain Consumers here; Fabric gives each event its own listener interface.
	 */
	public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = Event.ofConsumers();
	public static final Event<Consumer<MinecraftServer>> SERVER_STOPPING = Event.ofConsumers();
	public static final Event<Consumer<MinecraftServer>> SERVER_STOPPED = Event.ofConsumers();

	private ServerLifecycleEvents() {
	}
}
