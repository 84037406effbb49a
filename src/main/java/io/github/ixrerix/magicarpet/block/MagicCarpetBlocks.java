/*
 * Creates and registers one block, MAGIC_GLASS, during class initialization: the static field
 * calls register, which keys the block under the magicarpet namespace, builds it through the
 * factory and adds it to the block registry.
 */
package io.github.ixrerix.magicarpet.block;

import java.util.function.Function;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class MagicCarpetBlocks {
	/**
	 * Settings start as a copy of another block's settings; each of the three lambdas returns
	 * false for every state and position, switching those checks off.
	 */
	public static final class_2248 MAGIC_GLASS = register("magic_glass", MagicGlassBlock::new, class_4970.class_2251.method_9630(class_2246.field_10033).method_22488().method_26235((state, level, pos, type) -> false).method_26243((state, level, pos) -> false).method_26245((state, level, pos) -> false));

	private MagicCarpetBlocks() {}

	private static class_2248 register(String name, Function<class_4970.class_2251, class_2248> factory, class_4970.class_2251 properties) {
		var blockKey = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("magicarpet", name));
		// The key is attached to the properties before the factory runs, so the block is built
		// from settings that already carry it; "magic_glass" yields magicarpet:magic_glass.
		var block = factory.apply(properties.method_63500(blockKey));
		return class_2378.method_39197(class_7923.field_41175, blockKey, block);
	}

	/**
	 * Has no body; calling it still forces class initialization, which runs the MAGIC_GLASS
	 * registration once.
	 */
	public static void initialize() {
	}
}
