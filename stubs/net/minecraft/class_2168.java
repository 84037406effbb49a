// Stand-in for Minecraft's ServerCommandSource: who runs a command, and the feedback sent back to them.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
	private final class_1297 entity;
	private final List<String> feedback = new ArrayList<>();

	/** The entity is null for the server console. */
	public class_2168(class_1297 entity) {
		this.entity = entity;
	}

	public class_1297 method_9228() {
		return this.entity;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (this.entity instanceof class_3222 player) {
			return player;
		}
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// broadcastToOps is ignored; Minecraft also informs other operators when true.
		this.feedback.add(feedback.get().string());
	}

	/** Host side: the feedback texts so far. */
	public List<String> feedback() {
		return this.feedback;
	}
}
