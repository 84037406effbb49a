// Stand-in for Minecraft's server: two worlds, the players online, the commands, and the host's start, tick and stop.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager = new class_3324();
	private CommandDispatcher<class_2168> dispatcher;

	public MinecraftServer() {
		// Only two worlds here, where Minecraft's server also has the end.
		for (var key : List.of(dimension("overworld"), dimension("the_nether"))) {
			this.worlds.put(key, new class_3218(this, key));
		}
	}

	/** The key of the minecraft dimension of that name. */
	public static class_5321<class_1937> dimension(String name) {
		return new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", name));
	}

	public class_3324 method_3760() {
		return this.playerManager;
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return this.worlds.get(key);
	}

	public Collection<class_3218> worlds() {
		return this.worlds.values();
	}

	/** Fills a fresh dispatcher through the command event, then tells the mods that the server started. */
	public void start() {
		this.dispatcher = new CommandDispatcher<>();
		// Registry access and environment are null here, where Minecraft passes both.
		CommandRegistrationCallback.EVENT.invoker().register(this.dispatcher, null, null);
		ServerLifecycleEvents.SERVER_STARTED.invoker().accept(this);
	}

	public void tick() {
		// Only the end-of-tick event fires here, where Minecraft also fires one at the start.
		ServerTickEvents.END_SERVER_TICK.invoker().accept(this);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().accept(this);
		ServerLifecycleEvents.SERVER_STOPPED.invoker().accept(this);
	}

	/** A player of that name joins the overworld at that position. */
	public class_3222 join(String name, double x, double y, double z) {
		var player = new class_3222(name, this.method_3847(dimension("overworld")), x, y, z);
		this.playerManager.method_14571().add(player);
		return player;
	}

	public void leave(class_3222 player) {
		ServerPlayerEvents.LEAVE.invoker().accept(player);
		this.playerManager.method_14571().remove(player);
		player.remove();
	}

	/** Runs a command, typed without its slash, as that entity (null for the console) and returns its feedback. */
	public List<String> run(class_1297 entity, String command) throws CommandSyntaxException {
		var source = new class_2168(entity);
		this.dispatcher.execute(command, source);
		return source.feedback();
	}
}
