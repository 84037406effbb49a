// Stand-in for Minecraft's ServerPlayerEntity: a player where the host puts it, with the keys it holds; no physics.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_3222 extends class_1309 {
	private final UUID uuid;
	private class_3218 world;
	private double x;
	private double y;
	private double z;
	private double fallDistance;
	private boolean removed;
	private boolean spectator;
	private class_10185 input = new class_10185(false, false);

	public class_3222(String name, class_3218 world, double x, double y, double z) {
		this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public UUID method_5667() {
		return this.uuid;
	}

	public class_3218 method_51469() {
		return this.world;
	}

	public double method_23317() {
		return this.x;
	}

	public double method_23318() {
		return this.y;
	}

	public double method_23321() {
		return this.z;
	}

	/**
	 * Worked out from position; Minecraft sets it during movement.
	 */
	public boolean method_24828() {
		return this.y == Math.floor(this.y) && !this.world.method_22347(class_2338.method_49637(this.x, this.y - 1, this.z));
	}

	/**
	 * die() leaves this true; Minecraft also needs health above zero.
	 */
	public boolean method_5805() {
		return !this.removed;
	}

	public boolean method_31481() {
		return this.removed;
	}

	public boolean method_7325() {
		return this.spectator;
	}

	public class_10185 method_63562() {
		return this.input;
	}

	public void method_38785() {
		this.fallDistance = 0;
	}

	/** Host side: puts the player at a position of its world. */
	public void move(double x, double y, double z) {
		this.fallDistance += Math.max(0, this.y - y);
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Host side: the keys held from now on. */
	public void keys(boolean jump, boolean sneak) {
		this.input = new class_10185(jump, sneak);
	}

	/** Host side: spectator mode on or off. */
	public void spectator(boolean spectator) {
		this.spectator = spectator;
	}

	/** Host side: the player dies; the death event fires. */
	public void die() {
		ServerLivingEntityEvents.AFTER_DEATH.invoker().accept(this, new class_1282());
	}

	/** Host side: the player goes to another world at the same position; the world change event fires. */
	public void changeWorld(class_3218 destination) {
		var origin = this.world;
		this.world = destination;
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, destination);
	}

	/** Host side: the player is gone from the server. */
	public void remove() {
		this.removed = true;
	}
}
