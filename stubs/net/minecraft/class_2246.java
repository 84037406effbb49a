// Stand-in for Minecraft's Blocks: air and glass, registered under the minecraft namespace.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = register("air");
	public static final class_2248 field_10033 = register("glass");

	private class_2246() {
	}

	private static class_2248 register(String name) {
		var key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("minecraft", name));
		return class_2378.method_39197(class_7923.field_41175, key, new class_2248(new class_4970.class_2251().method_63500(key)));
	}
}
