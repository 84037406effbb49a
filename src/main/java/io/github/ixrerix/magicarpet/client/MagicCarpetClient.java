/*
 * On client start, puts the MAGIC_GLASS block on a render layer; reading that field also
 * initializes MagicCarpetBlocks if that has not happened yet.
 */
package io.github.ixrerix.magicarpet.client;

import io.github.ixrerix.magicarpet.block.MagicCarpetBlocks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.minecraft.class_11515;

public final class MagicCarpetClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		BlockRenderLayerMap.putBlock(MagicCarpetBlocks.MAGIC_GLASS, class_11515.field_60926);
	}
}
