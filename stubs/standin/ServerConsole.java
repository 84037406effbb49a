// Stand-in for the game host: loads the mod through fabric.mod.json, then runs a server from lines read on standard input.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.ToIntFunction;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class ServerConsole {
	private static final String USAGE = "Lines: join NAME X Y Z | NAME /COMMAND | /COMMAND | NAME move X Y Z | NAME keys [jump] [sneak]"
			+ " | NAME spectator on|off | NAME die | NAME world DIMENSION | NAME leave | block X Y Z glass|air | tick [N] | glass | stop";
	private final MinecraftServer server = new MinecraftServer();
	private final Map<String, class_3222> players = new HashMap<>();

	private ServerConsole() {
	}

	/**
	 * Creates each main entrypoint of fabric.mod.json and starts it, then each client one, as a game
	 * client that hosts its own world does. Returns the mod's id.
	 */
	public static String loadMod() throws IOException, ReflectiveOperationException {
		JsonObject mod;
		try (var reader = new InputStreamReader(ServerConsole.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = JsonParser.parseReader(reader).getAsJsonObject();
		}
		var entrypoints = mod.getAsJsonObject("entrypoints");
		// Each entry is read as a plain class name and built through its no-argument constructor,
		// whereas Fabric Loader also accepts objects with a value and an adapter, and member
		// references such as Class::field, which fail here.
		for (JsonElement className : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(className)).onInitialize();
		}
		// Fabric Loader runs server entrypoints on a dedicated server and treats a missing list as
		// empty; this runs client ones instead and throws when either array is absent.
		for (JsonElement className : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(className)).onInitializeClient();
		}
		return mod.get("id").getAsString();
	}

	private static Object create(JsonElement className) throws ReflectiveOperationException {
		return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		var modId = loadMod();
		class_7923.field_41175.entries.forEach((key, block) -> {
			if (key.value().namespace().equals(modId)) {
				System.out.println("Block " + key.value() + ", render layer " + BlockRenderLayerMap.getLayer(block));
			}
		});
		var console = new ServerConsole();
		console.server.start();
		var input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (var line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
			try {
				console.handle(line.trim());
			} catch (CommandSyntaxException e) {
				System.out.println(e.getMessage());
			} catch (RuntimeException e) {
				System.out.println(USAGE);
			}
		}
		console.server.stop();
		console.printGlass();
	}

	private void handle(String line) throws CommandSyntaxException {
		var words = line.split("\\s+");
		if (line.startsWith("/")) {
			this.runCommand(null, line);
			return;
		}
		switch (words[0]) {
			case "join" -> this.players.put(words[1], this.server.join(words[1], number(words[2]), number(words[3]), number(words[4])));
			case "block" -> {
				var block = switch (words[4]) {
					case "glass" -> class_2246.field_10033;
					case "air" -> class_2246.field_10124;
					default -> throw new IllegalArgumentException(line);
				};
				var pos = class_2338.method_49637(number(words[1]), number(words[2]), number(words[3]));
				this.server.method_3847(MinecraftServer.dimension("overworld")).method_8652(pos, block.method_9564(), 3);
			}
			case "tick" -> {
				// Ticks only on request, N times with no delay between them, whereas Minecraft's
				// server loop ticks by itself about twenty times a second.
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					this.server.tick();
				}
			}
			case "glass" -> {
				this.printGlass();
				return;
			}
			default -> {
				this.handlePlayer(Objects.requireNonNull(this.players.get(words[0])), words, line);
				return;
			}
		}
		System.out.println("ok");
	}

	private void handlePlayer(class_3222 player, String[] words, String line) throws CommandSyntaxException {
		if (words[1].startsWith("/")) {
			this.runCommand(player, line.substring(line.indexOf('/')));
			return;
		}
		switch (words[1]) {
			case "move" -> player.move(number(words[2]), number(words[3]), number(words[4]));
			case "keys" -> player.keys(List.of(words).contains("jump"), List.of(words).contains("sneak"));
			case "spectator" -> player.spectator(switch (words[2]) {
				case "on" -> true;
				case "off" -> false;
				default -> throw new IllegalArgumentException(line);
			});
			case "die" -> player.die();
			case "world" -> player.changeWorld(Objects.requireNonNull(this.server.method_3847(MinecraftServer.dimension(words[2]))));
			case "leave" -> {
				this.server.leave(player);
				this.players.remove(words[0]);
			}
			default -> throw new IllegalArgumentException(line);
		}
		System.out.println("ok");
	}

	private void runCommand(class_1297 entity, String command) throws CommandSyntaxException {
		this.server.run(entity, command.substring(1)).forEach(System.out::println);
	}

	private void printGlass() {
		var magicGlass = class_7923.field_41175.entries.get(class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("magicarpet", "magic_glass")));
		for (var world : this.server.worlds()) {
			var positions = world.positionsOf(magicGlass);
			System.out.println(world.method_27983().value() + ": " + positions.size() + " magic glass"
					+ (positions.isEmpty() ? "" : range(positions, "x", class_2338::x) + range(positions, "y", class_2338::y) + range(positions, "z", class_2338::z)));
		}
	}

	private static String range(Set<class_2338> positions, String axis, ToIntFunction<class_2338> coordinate) {
		var statistics = positions.stream().mapToInt(coordinate).summaryStatistics();
		return ", " + axis + " " + statistics.getMin() + ".." + statistics.getMax();
	}

	private static double number(String word) {
		return Double.parseDouble(word);
	}
}
