/*
 * Keeps a square of MAGIC_GLASS blocks under each enabled player and moves it as they move, jump
 * or hold shift. Fabric handlers registered once in initialize drive it: the end-of-tick handler
 * runs tickPlayer for each enabled player, while leave, death, world-change and server lifecycle
 * handlers remove the glass a player tracks. Each tick, tickPlayer updates carpetY from the input,
 * places the square at that height, removes glass that fell outside it, and records the position
 * for teleport detection on the next tick. All state lives in carpetStates, which is shared so
 * that a block still tracked by another enabled player is left in place.
 */
package io.github.ixrerix.magicarpet;

import io.github.ixrerix.magicarpet.block.MagicCarpetBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_10185;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class MagicCarpetManager {
    public static final MagicCarpetManager INSTANCE = new MagicCarpetManager();
    public static final int MIN_RADIUS = 0;
    public static final int MAX_RADIUS = 3;
    private static final int DEFAULT_RADIUS = 1;
    /**
     * Holding shift steps the carpet down on the 6th held tick, then on every 3rd tick after that
     * (ticks 6, 9, 12, ...).
     */
    private static final int DESCEND_START_DELAY_TICKS = 6;
    private static final int DESCEND_REPEAT_TICKS = 3;
    private static final int ASCEND_DELAY_TICKS = 1;
    private static final int ASCEND_TIMEOUT_TICKS = 8;
    /**
     * Squared, so a jump of more than 8 blocks horizontally, or more than 2 vertically, in one
     * tick counts as a teleport.
     */
    private static final double TELEPORT_HORIZONTAL_DISTANCE_SQUARED = 64.0D;
    private static final double TELEPORT_VERTICAL_DISTANCE = 2.0D;
    /**
     * Keyed by player UUID; an entry outlives disable, so the chosen radius is kept until the
     * player leaves or the server starts or stops.
     */
    private final Map<UUID, PlayerCarpetState> carpetStates = new HashMap<>();
    private boolean initialized;

    private MagicCarpetManager() {
    }

    public void initialize() {
        // Guards against registering every handler a second time.
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        ServerTickEvents.END_SERVER_TICK.register(this::tickServer);
        ServerPlayerEvents.LEAVE.register(this::handlePlayerLeave);
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_3222 player) {
                this.handlePlayerDeath(player);
            }
        });
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(this::handlePlayerWorldChange);
        // The start and stopped handlers empty the map so no state carries from one server run
        // into the next; the stopping handler first removes the placed glass.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> this.carpetStates.clear());
        ServerLifecycleEvents.SERVER_STOPPING.register(this::cleanupAll);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> this.carpetStates.clear());
    }

    public boolean isEnabled(class_3222 player) {
        PlayerCarpetState state = this.carpetStates.get(player.method_5667());
        return state != null && state.enabled;
    }

    /**
     * Returns true only when the carpet was off before. The anchor is set from the current
     * position and one tick runs at once, so the glass appears without waiting for the next server
     * tick; setting lastDimension first keeps tickPlayer from treating this as a world change.
     */
    public boolean enable(class_3222 player) {
        PlayerCarpetState state = this.getOrCreateState(player.method_5667());
        boolean wasEnabled = state.enabled;
        state.enabled = true;
        state.lastDimension = player.method_51469().method_27983();
        this.resyncCarpetAnchor(player, state);
        this.tickPlayer(player, state);
        return !wasEnabled;
    }

    public boolean disable(class_3222 player) {
        PlayerCarpetState state = this.carpetStates.get(player.method_5667());
        if (state == null || !state.enabled) {
            return false;
        }

        state.enabled = false;
        MinecraftServer server = player.method_51469().method_8503();
        // Without a server no level can be resolved, so tracking is dropped and any glass is left
        // in the world.
        if (server != null) {
            this.cleanupTrackedBlocks(server, player.method_5667(), state);
        } else {
            state.placedPositions.clear();
            state.lastDimension = null;
        }
        return true;
    }

    public boolean toggle(class_3222 player) {
        if (this.isEnabled(player)) {
            this.disable(player);
            return false;
        }

        this.enable(player);
        return true;
    }

    public int getRadius(class_3222 player) {
        return this.getOrCreateState(player.method_5667()).radius;
    }

    /**
     * Out-of-range values are clamped to 0..3, e.g. 5 gives 3 and -2 gives 0; when enabled, the
     * carpet is re-anchored and rebuilt at once, and shrinking drops the outer ring through
     * removeObsoleteBlocks.
     */
    public int setRadius(class_3222 player, int radius) {
        PlayerCarpetState state = this.getOrCreateState(player.method_5667());
        state.radius = this.clampRadius(radius);
        if (state.enabled) {
            this.resyncCarpetAnchor(player, state);
            this.tickPlayer(player, state);
        }
        return state.radius;
    }

    /**
     * Reads the map without creating an entry, unlike getRadius, and falls back to the default
     * radius; radius 1 is reported as a 3x3 carpet.
     */
    public String describeStatus(class_3222 player) {
        PlayerCarpetState state = this.carpetStates.get(player.method_5667());
        boolean enabled = state != null && state.enabled;
        int radius = state == null ? DEFAULT_RADIUS : state.radius;
        int size = this.diameterFromRadius(radius);
        if (!enabled) {
            return "Magic Carpet: desactive | rayon " + radius + " | tapis " + size + "x" + size;
        }

        return "Magic Carpet: actif | rayon " + radius + " | tapis " + size + "x" + size + " | hauteur " + state.carpetY;
    }

    private void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            PlayerCarpetState state = this.carpetStates.get(player.method_5667());
            if (state == null || !state.enabled) {
                continue;
            }

            this.tickPlayer(player, state);
        }
    }

    private void tickPlayer(class_3222 player, PlayerCarpetState state) {
        MinecraftServer server = player.method_51469().method_8503();
        if (server == null) {
            this.resetTrackedState(state);
            return;
        }

        // If any of these three checks on the player fails, the glass is removed and the anchor
        // cleared, so the carpet is rebuilt from scratch once they pass again.
        if (!player.method_5805() || player.method_31481() || player.method_7325()) {
            this.cleanupTrackedBlocks(server, player.method_5667(), state);
            return;
        }

        class_3218 level = player.method_51469();
        class_5321<class_1937> currentDimension = level.method_27983();
        // The old world's glass must be removed while lastDimension still names it, before it is
        // overwritten below, because cleanupTrackedBlocks reads the dimension from the state.
        if (state.lastDimension != null && !state.lastDimension.equals(currentDimension)) {
            class_3218 previousLevel = server.method_3847(state.lastDimension);
            this.cleanupTrackedBlocks(previousLevel, player.method_5667(), state);
            state.anchorInitialized = false;
        }

        state.lastDimension = currentDimension;
        // Runs before placement so the square is built at this tick's carpetY.
        this.updateCarpetElevation(level, player, state, player.method_63562());
        Set<class_2338> nextPlacedPositions = this.placeActiveCarpet(level, player, state.carpetY, state.radius);
        // Compares last tick's positions with this tick's and removes only those that dropped out,
        // so blocks still under the player are never cleared and re-placed.
        this.removeObsoleteBlocks(level, player.method_5667(), currentDimension, state.placedPositions, nextPlacedPositions);
        state.placedPositions.clear();
        state.placedPositions.addAll(nextPlacedPositions);
        // Stored after the elevation step, so during the next tick shouldResyncAnchor and
        // shouldAscend compare against this tick's position.
        state.lastPlayerX = player.method_23317();
        state.lastPlayerY = player.method_23318();
        state.lastPlayerZ = player.method_23321();
        state.lastPositionInitialized = true;
        player.method_38785();
    }

    private void updateCarpetElevation(class_3218 level, class_3222 player, PlayerCarpetState state, class_10185 input) {
        boolean jumpHeld = input.comp_3163();
        boolean shiftHeld = input.comp_3164();

        // A first tick or a teleport re-anchors the carpet under the player and skips input
        // handling for this tick.
        if (this.shouldResyncAnchor(player, state)) {
            this.resyncCarpetAnchor(player, state);
            return;
        }

        this.updateAscendIntent(level, player, state, jumpHeld, shiftHeld);
        // A rise also clears the descend counter, and the lock stops a held jump from climbing
        // again on the next tick.
        if (this.shouldAscend(level, player, state, jumpHeld, shiftHeld)) {
            state.carpetY++;
            state.ascendLocked = true;
            state.ascendPrimed = false;
            state.ascendPrimeTicks = 0;
            state.descendHoldTicks = 0;
            return;
        }

        // Releasing jump lifts the lock, so each further rise needs a new press.
        if (!jumpHeld) {
            state.ascendLocked = false;
        }

        if (!shiftHeld) {
            state.descendHoldTicks = 0;
            return;
        }

        state.descendHoldTicks++;
        if (state.descendHoldTicks < DESCEND_START_DELAY_TICKS) {
            return;
        }

        // With the delay at 6, held ticks 6, 9 and 12 give 0, 3 and 6 here, and each of those
        // steps down one block if the spot below passes canDescendToCarpetY.
        int postDelayTicks = state.descendHoldTicks - DESCEND_START_DELAY_TICKS;
        boolean shouldStepDown = postDelayTicks == 0 || postDelayTicks % DESCEND_REPEAT_TICKS == 0;
        if (!shouldStepDown || !this.canDescendToCarpetY(level, player, state.carpetY - 1)) {
            return;
        }

        state.carpetY--;
    }

    /**
     * Covers a (2r+1) by (2r+1) square centred on the player, e.g. 9 positions for radius 1. Glass
     * already present is claimed without being rewritten, which lets players share blocks; other
     * non-empty blocks are left alone, and a new block is tracked only if reading it back shows
     * the glass was actually set.
     */
    private Set<class_2338> placeActiveCarpet(class_3218 level, class_3222 player, int carpetY, int radius) {
        Set<class_2338> placedPositions = new HashSet<>();
        class_2338 center = class_2338.method_49637(player.method_23317(), carpetY, player.method_23321());

        for (int offsetX = -radius; offsetX <= radius; offsetX++) {
            for (int offsetZ = -radius; offsetZ <= radius; offsetZ++) {
                class_2338 pos = center.method_10069(offsetX, 0, offsetZ);
                if (!level.method_24794(pos)) {
                    continue;
                }

                class_2680 currentState = level.method_8320(pos);
                if (currentState.method_27852(MagicCarpetBlocks.MAGIC_GLASS)) {
                    placedPositions.add(pos);
                    continue;
                }

                if (!level.method_22347(pos)) {
                    continue;
                }

                level.method_8652(pos, MagicCarpetBlocks.MAGIC_GLASS.method_9564(), 3);
                if (level.method_8320(pos).method_27852(MagicCarpetBlocks.MAGIC_GLASS)) {
                    placedPositions.add(pos);
                }
            }
        }

        return placedPositions;
    }

    /**
     * Until a position has been recorded there is nothing to compare with, so only a missing
     * anchor forces a resync. For example, moving 6 blocks in X and 6 in Z gives 72, which is
     * above 64 and counts as a teleport.
     */
    private boolean shouldResyncAnchor(class_3222 player, PlayerCarpetState state) {
        if (!state.anchorInitialized) {
            return true;
        }

        if (!state.lastPositionInitialized) {
            return false;
        }

        double deltaX = player.method_23317() - state.lastPlayerX;
        double deltaY = player.method_23318() - state.lastPlayerY;
        double deltaZ = player.method_23321() - state.lastPlayerZ;
        double horizontalDistanceSquared = deltaX * deltaX + deltaZ * deltaZ;
        return horizontalDistanceSquared > TELEPORT_HORIZONTAL_DISTANCE_SQUARED || Math.abs(deltaY) > TELEPORT_VERTICAL_DISTANCE;
    }

    /**
     * Also clears all ascend and descend progress, so a held key does not act on the new height at
     * once.
     */
    private void resyncCarpetAnchor(class_3222 player, PlayerCarpetState state) {
        state.carpetY = this.resolveInitialCarpetY(player);
        state.anchorInitialized = true;
        state.ascendLocked = false;
        state.ascendPrimed = false;
        state.ascendPrimeTicks = 0;
        state.descendHoldTicks = 0;
    }

    private int resolveInitialCarpetY(class_3222 player) {
        // A player for whom method_24828 holds gets the block just under their feet; otherwise the
        // carpet goes one block lower. With Y at 64.0 the position is built from 63.99 or 62.99.
        double offset = player.method_24828() ? 0.01D : 1.01D;
        return class_2338.method_49637(player.method_23317(), player.method_23318() - offset, player.method_23321()).method_10264();
    }

    /**
     * Pressing jump primes a rise only if the block above the carpet centre is usable; the tick of
     * priming never rises, because ascendPrimeTicks starts at 0 and shouldAscend needs at least 1.
     */
    private void updateAscendIntent(class_3218 level, class_3222 player, PlayerCarpetState state, boolean jumpHeld, boolean shiftHeld) {
        if (!jumpHeld || shiftHeld || state.ascendLocked) {
            state.ascendPrimed = false;
            state.ascendPrimeTicks = 0;
            return;
        }

        if (!state.ascendPrimed) {
            if (this.canUseCarpetCenter(level, player, state.carpetY + 1)) {
                state.ascendPrimed = true;
                state.ascendPrimeTicks = 0;
            }
            return;
        }

        if (shiftHeld) {
            state.ascendPrimed = false;
            state.ascendPrimeTicks = 0;
            return;
        }

        state.ascendPrimeTicks++;
        // Past 8 ticks the counter wraps back to 1 instead of growing, which keeps it at or above
        // the delay, so a primed jump stays eligible.
        if (state.ascendPrimeTicks > ASCEND_TIMEOUT_TICKS) {
            state.ascendPrimeTicks = ASCEND_DELAY_TICKS;
        }
    }

    private boolean shouldAscend(class_3218 level, class_3222 player, PlayerCarpetState state, boolean jumpHeld, boolean shiftHeld) {
        if (state.ascendLocked || shiftHeld || !jumpHeld || !state.ascendPrimed) {
            return false;
        }

        if (state.ascendPrimeTicks < ASCEND_DELAY_TICKS) {
            return false;
        }

        if (!this.canUseCarpetCenter(level, player, state.carpetY + 1)) {
            return false;
        }

        // While method_24828 holds for the player, the rise also needs their Y to have gone up by
        // more than 0.05 since the last tick.
        return !player.method_24828() || player.method_23318() > state.lastPlayerY + 0.05D;
    }

    private boolean canUseCarpetCenter(class_3218 level, class_3222 player, int carpetY) {
        class_2338 center = class_2338.method_49637(player.method_23317(), carpetY, player.method_23321());
        if (!level.method_24794(center)) {
            return false;
        }

        class_2680 state = level.method_8320(center);
        return state.method_27852(MagicCarpetBlocks.MAGIC_GLASS) || level.method_22347(center);
    }

    /**
     * Unlike canUseCarpetCenter, this also accepts an occupied block that passes method_26206 for
     * field_11036, so the carpet can be lowered onto it.
     */
    private boolean canDescendToCarpetY(class_3218 level, class_3222 player, int carpetY) {
        class_2338 center = class_2338.method_49637(player.method_23317(), carpetY, player.method_23321());
        if (!level.method_24794(center)) {
            return false;
        }

        class_2680 state = level.method_8320(center);
        if (state.method_27852(MagicCarpetBlocks.MAGIC_GLASS) || level.method_22347(center)) {
            return true;
        }

        return state.method_26206(level, center, class_2350.field_11036);
    }

    private void removeObsoleteBlocks(class_3218 level, UUID ownerId, class_5321<class_1937> dimension, Set<class_2338> previousPositions, Set<class_2338> nextPositions) {
        for (class_2338 pos : previousPositions) {
            if (nextPositions.contains(pos)) {
                continue;
            }

            this.removeTemporaryBlock(level, ownerId, dimension, pos);
        }
    }

    /**
     * Resolves the level from lastDimension and then forgets the dimension, so the next tick sees
     * no world change and re-anchors from scratch.
     */
    private void cleanupTrackedBlocks(MinecraftServer server, UUID ownerId, PlayerCarpetState state) {
        class_3218 level = state.lastDimension == null ? null : server.method_3847(state.lastDimension);
        this.cleanupTrackedBlocks(level, ownerId, state);
        state.lastDimension = null;
    }

    /**
     * If either the level or the dimension is missing, the tracked positions are only forgotten
     * and the glass stays in the world; every path clears the anchor and input counters.
     */
    private void cleanupTrackedBlocks(class_3218 level, UUID ownerId, PlayerCarpetState state) {
        class_5321<class_1937> dimension = state.lastDimension;
        if (level != null && dimension != null) {
            for (class_2338 pos : state.placedPositions) {
                this.removeTemporaryBlock(level, ownerId, dimension, pos);
            }
        }

        state.placedPositions.clear();
        state.anchorInitialized = false;
        state.lastPositionInitialized = false;
        state.ascendLocked = false;
        state.ascendPrimed = false;
        state.ascendPrimeTicks = 0;
        state.descendHoldTicks = 0;
    }

    /**
     * Only MAGIC_GLASS is replaced with class_2246.field_10124, so a block the player has since
     * changed at that spot is kept.
     */
    private void removeTemporaryBlock(class_3218 level, UUID ownerId, class_5321<class_1937> dimension, class_2338 pos) {
        if (this.isTrackedByAnotherPlayer(ownerId, dimension, pos)) {
            return;
        }

        if (level.method_8320(pos).method_27852(MagicCarpetBlocks.MAGIC_GLASS)) {
            level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        }
    }

    /**
     * Checks every other entry each time; only enabled players in the same dimension count, so a
     * disabled or removed player's stale positions do not protect a block.
     */
    private boolean isTrackedByAnotherPlayer(UUID ownerId, class_5321<class_1937> dimension, class_2338 pos) {
        for (Map.Entry<UUID, PlayerCarpetState> entry : this.carpetStates.entrySet()) {
            if (entry.getKey().equals(ownerId)) {
                continue;
            }

            PlayerCarpetState otherState = entry.getValue();
            if (!otherState.enabled || !dimension.equals(otherState.lastDimension) || !otherState.placedPositions.contains(pos)) {
                continue;
            }

            return true;
        }

        return false;
    }

    private void handlePlayerLeave(class_3222 player) {
        this.removePlayerState(player);
    }

    private void handlePlayerDeath(class_3222 player) {
        this.disable(player);
    }

    private void handlePlayerWorldChange(class_3222 player, class_3218 origin, class_3218 destination) {
        PlayerCarpetState state = this.carpetStates.get(player.method_5667());
        if (state == null || !state.enabled) {
            return;
        }

        // Cleans up with the origin level while lastDimension still names it, then points the
        // state at the destination; the anchor cleared by the cleanup makes the next tick
        // re-anchor there.
        this.cleanupTrackedBlocks(origin, player.method_5667(), state);
        state.lastDimension = destination.method_27983();
    }

    private void cleanupAll(MinecraftServer server) {
        for (Map.Entry<UUID, PlayerCarpetState> entry : new HashMap<>(this.carpetStates).entrySet()) {
            this.cleanupTrackedBlocks(server, entry.getKey(), entry.getValue());
        }
        this.carpetStates.clear();
    }

    private void removePlayerState(class_3222 player) {
        // The entry is removed before cleanup, so isTrackedByAnotherPlayer no longer sees this
        // player.
        PlayerCarpetState state = this.carpetStates.remove(player.method_5667());
        if (state == null) {
            return;
        }

        state.enabled = false;
        MinecraftServer server = player.method_51469().method_8503();
        if (server != null) {
            this.cleanupTrackedBlocks(server, player.method_5667(), state);
        } else {
            this.resetTrackedState(state);
        }
    }

    /**
     * Clears the same fields as cleanupTrackedBlocks but never touches the world.
     */
    private void resetTrackedState(PlayerCarpetState state) {
        state.placedPositions.clear();
        state.lastDimension = null;
        state.anchorInitialized = false;
        state.lastPositionInitialized = false;
        state.ascendLocked = false;
        state.ascendPrimed = false;
        state.ascendPrimeTicks = 0;
        state.descendHoldTicks = 0;
    }

    private PlayerCarpetState getOrCreateState(UUID playerId) {
        return this.carpetStates.computeIfAbsent(playerId, uuid -> new PlayerCarpetState());
    }

    private int clampRadius(int radius) {
        return Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, radius));
    }

    private int diameterFromRadius(int radius) {
        return radius * 2 + 1;
    }

    private static final class PlayerCarpetState {
        private boolean enabled;
        private class_5321<class_1937> lastDimension;
        /**
         * Positions in lastDimension where this player holds MAGIC_GLASS, refreshed every tick by
         * tickPlayer.
         */
        private final Set<class_2338> placedPositions = new HashSet<>();
        private int radius = DEFAULT_RADIUS;
        /**
         * Block Y of the carpet layer, changed one block at a time by jumping and shifting or
         * reset by resyncCarpetAnchor.
         */
        private int carpetY;
        private boolean anchorInitialized;
        private boolean ascendLocked;
        private boolean ascendPrimed;
        private int ascendPrimeTicks;
        private int descendHoldTicks;
        private double lastPlayerX;
        private double lastPlayerY;
        private double lastPlayerZ;
        private boolean lastPositionInitialized;
    }
}
