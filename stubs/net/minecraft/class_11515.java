// Stand-in for Minecraft's BlockRenderLayer: the translucent layer alone.
package net.minecraft;

public enum class_11515 {
	field_60926("translucent");

	private final String name;

	class_11515(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
