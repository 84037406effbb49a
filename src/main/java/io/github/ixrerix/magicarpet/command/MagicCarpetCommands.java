/*
 * Registers chat commands that let a player inspect and change their magic carpet state, which
 * MagicCarpetManager.INSTANCE holds. initialize hooks the command registration event and builds
 * one command tree under two roots. Each handler reads the executing player, calls the manager,
 * and replies with a message showing the radius and the square size derived from it. Every handler
 * returns 1 to report one success.
 */
package io.github.ixrerix.magicarpet.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.ixrerix.magicarpet.MagicCarpetManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MagicCarpetCommands {
	private MagicCarpetCommands() {
	}

	public static void initialize() {
		// Both roots are built from the same tree, so /mc accepts exactly the subcommands of
		// /magiccarpet; this runs each time the event fires.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(createRoot("magiccarpet"));
			dispatcher.register(createRoot("mc"));
		});
	}

	private static LiteralArgumentBuilder<class_2168> createRoot(String name) {
		// The tree is only offered to sources whose entity is a class_3222; the bare root with no
		// subcommand runs status.
		return class_2170.method_9247(name)
				.requires(source -> source.method_9228() instanceof class_3222)
				.executes(MagicCarpetCommands::status)
				.then(class_2170.method_9247("help").executes(MagicCarpetCommands::help))
				.then(class_2170.method_9247("status").executes(MagicCarpetCommands::status))
				.then(class_2170.method_9247("on").executes(MagicCarpetCommands::enable))
				.then(class_2170.method_9247("off").executes(MagicCarpetCommands::disable))
				.then(class_2170.method_9247("toggle").executes(MagicCarpetCommands::toggle))
				.then(class_2170.method_9247("radius")
						.executes(MagicCarpetCommands::showRadius)
						.then(class_2170.method_9244("value", IntegerArgumentType.integer(MagicCarpetManager.MIN_RADIUS, MagicCarpetManager.MAX_RADIUS))
								.executes(MagicCarpetCommands::setRadius)));
	}

	/**
	 * Registers only the long root on the given dispatcher, without the /mc alias that initialize
	 * adds.
	 */
	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(createRoot("magiccarpet"));
	}

	private static int enable(CommandContext<class_2168> context) throws CommandSyntaxException {
		var player = context.getSource().method_9207();
		var manager = MagicCarpetManager.INSTANCE;
		// The manager reports whether this call changed the state; false means the carpet was
		// already on, and the message says so, with the radius read afterwards.
		var enabled = manager.enable(player);
		var radius = manager.getRadius(player);
		var size = diameter(radius);
		context.getSource().method_9226(
				() -> class_2561.method_43470(enabled
						? "Magic Carpet active. Rayon " + radius + " (" + size + "x" + size + ")."
						: "Magic Carpet deja actif. Rayon " + radius + " (" + size + "x" + size + ")."),
				false
		);
		return 1;
	}

	private static int disable(CommandContext<class_2168> context) throws CommandSyntaxException {
		var player = context.getSource().method_9207();
		// False here means the carpet was already off, which selects the second message.
		var disabled = MagicCarpetManager.INSTANCE.disable(player);
		context.getSource().method_9226(
				() -> class_2561.method_43470(disabled ? "Magic Carpet desactive." : "Magic Carpet etait deja desactive."),
				false
		);
		return 1;
	}

	private static int toggle(CommandContext<class_2168> context) throws CommandSyntaxException {
		var player = context.getSource().method_9207();
		var manager = MagicCarpetManager.INSTANCE;
		// toggle returns the new state, so the radius is only shown when the carpet ends up on.
		var enabled = manager.toggle(player);
		var radius = manager.getRadius(player);
		var size = diameter(radius);
		context.getSource().method_9226(
				() -> class_2561.method_43470(enabled
						? "Magic Carpet active. Rayon " + radius + " (" + size + "x" + size + ")."
						: "Magic Carpet desactive."),
				false
		);
		return 1;
	}

	private static int status(CommandContext<class_2168> context) throws CommandSyntaxException {
		var player = context.getSource().method_9207();
		// The status text is built entirely by the manager.
		context.getSource().method_9226(() -> class_2561.method_43470(MagicCarpetManager.INSTANCE.describeStatus(player)), false);
		return 1;
	}

	private static int showRadius(CommandContext<class_2168> context) throws CommandSyntaxException {
		var player = context.getSource().method_9207();
		var radius = MagicCarpetManager.INSTANCE.getRadius(player);
		var size = diameter(radius);
		context.getSource().method_9226(
				() -> class_2561.method_43470("Rayon actuel: " + radius + " (" + size + "x" + size + ")."),
				false
		);
		return 1;
	}

	private static int setRadius(CommandContext<class_2168> context) throws CommandSyntaxException {
		var player = context.getSource().method_9207();
		var radius = IntegerArgumentType.getInteger(context, "value");
		// The reply uses the radius the manager returns, not the requested one, so any adjustment
		// the manager makes is what the player sees.
		var appliedRadius = MagicCarpetManager.INSTANCE.setRadius(player, radius);
		var size = diameter(appliedRadius);
		context.getSource().method_9226(
				() -> class_2561.method_43470("Rayon du Magic Carpet defini a " + appliedRadius + " (" + size + "x" + size + ")."),
				false
		);
		return 1;
	}

	private static int help(CommandContext<class_2168> context) {
		// Each line goes out as a separate message and shows only the long form; the radius range
		// in the text is a fixed string, not read from the manager's constants.
		context.getSource().method_9226(() -> class_2561.method_43470("/magiccarpet status"), false);
		context.getSource().method_9226(() -> class_2561.method_43470("/magiccarpet on"), false);
		context.getSource().method_9226(() -> class_2561.method_43470("/magiccarpet off"), false);
		context.getSource().method_9226(() -> class_2561.method_43470("/magiccarpet toggle"), false);
		context.getSource().method_9226(() -> class_2561.method_43470("/magiccarpet radius <0-3>"), false);
		context.getSource().method_9226(() -> class_2561.method_43470("Alias court: /mc"), false);
		return 1;
	}

	/**
	 * Side length of a square with radius cells on each side of a centre cell: radius 2 gives
	 * 2*2+1 = 5, shown as 5x5; radius 0 gives 1x1.
	 */
	private static int diameter(int radius) {
		return radius * 2 + 1;
	}
}
