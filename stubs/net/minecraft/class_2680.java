// Stand-in for Minecraft's BlockState: the one state of a block.
package net.minecraft;

public final class class_2680 {
	private final class_2248 block;

	public class_2680(class_2248 block) {
		this.block = block;
	}

	public boolean method_27852(class_2248 block) {
		return this.block == block;
	}

	public boolean method_26206(class_1937 world, class_2338 pos, class_2350 direction) {
		// Every stand-in block but air is a full cube.
		return this.block != class_2246.field_10124;
	}
}
