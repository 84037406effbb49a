/*
 * Block type for the magic glass; its codec rebuilds the block from properties through the same
 * constructor, and the override returns that shared codec.
 */
package io.github.ixrerix.magicarpet.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public final class MagicGlassBlock extends class_2248 {
	public static final MapCodec<MagicGlassBlock> CODEC = method_54094(MagicGlassBlock::new);

	public MagicGlassBlock(class_4970.class_2251 properties) {
		super(properties);
	}

	@Override
	public MapCodec<MagicGlassBlock> method_53969() {
		return CODEC;
	}
}
