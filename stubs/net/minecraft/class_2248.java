// Stand-in for Minecraft's Block: a full cube with a single state, made from its settings.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public class class_2248 extends class_4970 {
	private final class_2680 defaultState = new class_2680(this);

	public class_2248(class_4970.class_2251 settings) {
		super(settings);
	}

	public static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> factory) {
		return new MapCodec<>(factory);
	}

	public MapCodec<? extends class_2248> method_53969() {
		// Fresh each call; Block returns a constant.
		return method_54094(class_2248::new);
	}

	public class_2680 method_9564() {
		return this.defaultState;
	}
}
