/*
 * Mod entry point that sets up the blocks, the carpet manager and the commands, then logs that the
 * mod is ready.
 */
package io.github.ixrerix.magicarpet;

import io.github.ixrerix.magicarpet.block.MagicCarpetBlocks;
import io.github.ixrerix.magicarpet.command.MagicCarpetCommands;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MagicCarpetMod implements ModInitializer {
    public static final String MOD_ID = "magicarpet";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Blocks are set up first, since the manager's tick handlers place
        // MagicCarpetBlocks.MAGIC_GLASS.
        MagicCarpetBlocks.initialize();
        MagicCarpetManager.INSTANCE.initialize();
        MagicCarpetCommands.initialize();
        LOGGER.info("Magic Carpet is ready.");
    }
}
