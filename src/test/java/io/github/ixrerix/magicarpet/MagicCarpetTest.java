/*
 * Checks the mod end to end through the host's server. The mod is loaded once for the class, and
 * every test then gets a new server from start() with glass at GROUND and alex standing on it.
 * Tests type commands through run(), change the player with move, keys, spectator, die or
 * changeWorld, and advance time with tick(). They then compare glass() of a world with square(),
 * the exact tiles expected for a player's column and carpet height.
 */
package io.github.ixrerix.magicarpet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.ixrerix.magicarpet.block.MagicCarpetBlocks;
import io.github.ixrerix.magicarpet.block.MagicGlassBlock;
import io.github.ixrerix.magicarpet.command.MagicCarpetCommands;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.minecraft.class_11515;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import standin.ServerConsole;

/** Drives the mod as the stand-in host loads it: typed commands, ticks and events. */
class MagicCarpetTest {
	/**
	 * Plain glass under alex's feet; the carpet leaves it as it is, so square() takes it out of
	 * every expected set.
	 */
	private static final class_2338 GROUND = new class_2338(0, 63, 0);
	private MinecraftServer server;
	private class_3218 overworld;
	/**
	 * Joined at 0.5, 64, 0.5, on top of GROUND; run() sends every command as this player.
	 */
	private class_3222 alex;

	@BeforeAll
	static void loadMod() throws Exception {
		// The mod's listeners sit on static events, so this one load keeps serving each new server
		// that start() makes.
		ServerConsole.loadMod();
	}

	/** A fresh server, a glass block at 0 63 0 and alex standing on it. */
	@BeforeEach
	void start() {
		this.server = new MinecraftServer();
		this.server.start();
		this.overworld = this.server.method_3847(MinecraftServer.dimension("overworld"));
		// The new world keeps only blocks that are set, so this is the one solid block near alex.
		this.overworld.method_8652(GROUND, class_2246.field_10033.method_9564(), 3);
		this.alex = this.server.join("alex", 0.5, 64, 0.5);
	}

	/**
	 * Returns the feedback lines of the command; a refused command throws CommandSyntaxException
	 * instead.
	 */
	private List<String> run(String command) throws CommandSyntaxException {
		return this.server.run(this.alex, command);
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			this.server.tick();
		}
	}

	/**
	 * A set of positions, so the order in which the world holds them plays no part in the
	 * comparisons.
	 */
	private Set<class_2338> glass(class_3218 world) {
		return world.positionsOf(MagicCarpetBlocks.MAGIC_GLASS);
	}

	/** The carpet a player at x, z would have at that height, less the glass block that stands there. */
	private static Set<class_2338> square(int x, int y, int z, int radius) {
		var positions = new HashSet<class_2338>();
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				positions.add(new class_2338(x + dx, y, z + dz));
			}
		}
		// This matters only when GROUND lies inside the square: square(0, 63, 0, 1) gives 9 tiles
		// less GROUND, 8 left, while square(0, 64, 0, 1) keeps all 9.
		positions.remove(GROUND);
		return positions;
	}

	@Test
	void loadingRegistersTheGlassItsLayerAndBothCommands() throws Exception {
		var key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("magicarpet", "magic_glass"));
		var block = class_7923.field_41175.entries.get(key);
		assertSame(MagicCarpetBlocks.MAGIC_GLASS, block);
		// The base class builds a new codec on each call, so assertSame passes only if
		// MagicGlassBlock returns its own CODEC.
		assertSame(MagicGlassBlock.CODEC, block.method_53969());
		assertEquals(class_11515.field_60926, BlockRenderLayerMap.getLayer(block));
		// Equal answers show that mc reaches the same command as magiccarpet.
		assertEquals(this.run("magiccarpet status"), this.run("mc status"));
	}

	@Test
	void commandsAnswerUnderBothNames() throws Exception {
		// The texts are compared word for word, and state carries from each command to the next,
		// so the order of these lines matters.
		assertEquals(List.of("Magic Carpet: desactive | rayon 1 | tapis 3x3"), this.run("mc"));
		assertEquals(List.of("Magic Carpet active. Rayon 1 (3x3)."), this.run("magiccarpet on"));
		assertEquals(List.of("Magic Carpet deja actif. Rayon 1 (3x3)."), this.run("mc on"));
		// The height shows only while the carpet is on: 63, the row under alex's feet at y 64.
		assertEquals(List.of("Magic Carpet: actif | rayon 1 | tapis 3x3 | hauteur 63"), this.run("magiccarpet"));
		assertEquals(List.of("Magic Carpet desactive."), this.run("mc off"));
		assertEquals(List.of("Magic Carpet etait deja desactive."), this.run("magiccarpet off"));
		assertEquals(List.of("Magic Carpet active. Rayon 1 (3x3)."), this.run("magiccarpet toggle"));
		assertEquals(List.of("Magic Carpet desactive."), this.run("mc toggle"));
		// Radius r gives a side of 2r + 1, so 3 gives 7x7.
		assertEquals(List.of("Rayon du Magic Carpet defini a 3 (7x7)."), this.run("mc radius 3"));
		assertEquals(List.of("Rayon actuel: 3 (7x7)."), this.run("magiccarpet radius"));
		assertEquals(List.of("Magic Carpet: desactive | rayon 3 | tapis 7x7"), this.run("mc status"));
		assertEquals(List.of("/magiccarpet status", "/magiccarpet on", "/magiccarpet off", "/magiccarpet toggle",
				"/magiccarpet radius <0-3>", "Alias court: /mc"), this.run("mc help"));
	}

	@Test
	void theConsoleAndABadRadiusAreRefused() throws Exception {
		// A null player stands for the console, which the commands refuse.
		assertThrows(CommandSyntaxException.class, () -> this.server.run(null, "magiccarpet status"));
		assertThrows(CommandSyntaxException.class, () -> this.run("mc radius 4"));
		assertThrows(CommandSyntaxException.class, () -> this.run("mc radius two"));
		// After both refusals the radius is still its starting value of 1.
		assertEquals(List.of("Rayon actuel: 1 (3x3)."), this.run("mc radius"));
	}

	@Test
	void registerGivesTheLongNameAlone() throws Exception {
		var dispatcher = new CommandDispatcher<class_2168>();
		MagicCarpetCommands.register(dispatcher);
		var source = new class_2168(this.alex);
		dispatcher.execute("magiccarpet on", source);
		assertEquals(List.of("Magic Carpet active. Rayon 1 (3x3)."), source.feedback());
		// register adds only the long name, so the short alias fails on this dispatcher.
		assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("mc on", source));
	}

	@Test
	void theCarpetFillsOnlyAirUnderThePlayerAndFollowsIt() throws Exception {
		this.run("mc radius 2");
		this.run("mc on");
		assertEquals(square(0, 63, 0, 2), this.glass(this.overworld));
		// With radius 2 the carpet covers 5x5 at y 63, yet the real glass at GROUND stays glass.
		assertTrue(this.overworld.method_8320(GROUND).method_27852(class_2246.field_10033));
		this.alex.move(1.5, 64, 0.5);
		this.tick(1);
		// One block east and one tick: the row at x -2 goes and a row at x 3 appears.
		assertEquals(square(1, 63, 0, 2), this.glass(this.overworld));
	}

	@Test
	void jumpRaisesTheCarpetOneBlockPerPress() throws Exception {
		this.run("mc on");
		this.alex.keys(true, false);
		this.alex.move(0.5, 65.2, 0.5);
		this.tick(5);
		// Holding Jump for five ticks lifts the carpet by only one row, from 63 to 64.
		assertEquals(square(0, 64, 0, 1), this.glass(this.overworld));
		this.alex.move(0.5, 65, 0.5);
		this.alex.keys(false, false);
		// Jump is released for a tick, so the next hold counts as a new press.
		this.tick(1);
		this.alex.keys(true, false);
		this.alex.move(0.5, 66.2, 0.5);
		this.tick(2);
		assertEquals(square(0, 65, 0, 1), this.glass(this.overworld));
	}

	@Test
	void shiftLowersTheCarpetAfterSixTicksThenEveryThreeAndNotBelowTheWorld() throws Exception {
		this.alex.move(0.5, -60, 0.5);
		this.run("mc on");
		this.alex.keys(false, true);
		// The carpet starts at -61, one row below the player at -60; the first step down to -62
		// comes within these five ticks.
		this.tick(5);
		assertEquals(square(0, -62, 0, 1), this.glass(this.overworld));
		this.tick(1);
		assertEquals(square(0, -63, 0, 1), this.glass(this.overworld));
		this.tick(2);
		assertEquals(square(0, -63, 0, 1), this.glass(this.overworld));
		this.tick(1);
		// Steps come at tick 6 and tick 9: -63, then -64.
		assertEquals(square(0, -64, 0, 1), this.glass(this.overworld));
		// Ticks 10 to 15 change nothing, because -64 is the lowest row the world accepts.
		this.tick(6);
		assertEquals(square(0, -64, 0, 1), this.glass(this.overworld));
	}

	@Test
	void aLongMoveReanchorsTheCarpetUnderThePlayer() throws Exception {
		this.run("mc on");
		this.alex.move(2.5, 66, 0.5);
		this.tick(1);
		// Rising to 66 without Jump leaves the carpet at 63.
		assertEquals(square(2, 63, 0, 1), this.glass(this.overworld));
		this.alex.move(2.5, 69, 0.5);
		this.tick(1);
		// A rise to 69 re-anchors it at 67, two rows under the feet.
		assertEquals(square(2, 67, 0, 1), this.glass(this.overworld));
		this.alex.move(11.5, 70, 0.5);
		this.tick(1);
		// A nine-block step east re-anchors it at 68, two rows below y 70.
		assertEquals(square(11, 68, 0, 1), this.glass(this.overworld));
	}

	@Test
	void offLeavingDeathAndServerStopRemoveTheGlass() throws Throwable {
		for (Executable end : List.<Executable>of(() -> this.run("mc off"), () -> this.server.leave(this.alex), () -> this.alex.die(), () -> this.server.stop())) {
			// Each ending gets a new server and a carpet just laid.
			this.start();
			this.run("mc on");
			assertEquals(square(0, 63, 0, 1), this.glass(this.overworld));
			end.execute();
			this.tick(1);
			assertEquals(Set.of(), this.glass(this.overworld));
		}
	}

	@Test
	void aWorldChangeTakesTheCarpetAlong() throws Exception {
		this.run("mc on");
		var nether = this.server.method_3847(MinecraftServer.dimension("the_nether"));
		this.alex.changeWorld(nether);
		// The old world is cleared inside the change event itself, before any tick.
		assertEquals(Set.of(), this.glass(this.overworld));
		this.tick(1);
		// The new carpet waits for a tick and lies at 62 here.
		assertEquals(square(0, 62, 0, 1), this.glass(nether));
	}

	@Test
	void spectatingHidesTheCarpetUntilItEnds() throws Exception {
		this.run("mc on");
		this.alex.spectator(true);
		this.tick(1);
		assertEquals(Set.of(), this.glass(this.overworld));
		this.alex.spectator(false);
		this.tick(1);
		assertEquals(square(0, 63, 0, 1), this.glass(this.overworld));
	}

	@Test
	void overlappingCarpetsKeepTheTilesAnotherPlayerStandsOn() throws Exception {
		this.run("mc on");
		var bea = this.server.join("bea", 1.5, 64, 0.5);
		this.server.run(bea, "mc on");
		this.run("mc off");
		// Turning alex off keeps the tiles shared with bea's 3x3 around x 1; only his column at x
		// -1 goes.
		assertEquals(square(1, 63, 0, 1), this.glass(this.overworld));
		this.run("mc on");
		this.server.leave(this.alex);
		// Leaving clears alex's tiles without a tick and leaves bea's untouched.
		assertEquals(square(1, 63, 0, 1), this.glass(this.overworld));
	}
}
