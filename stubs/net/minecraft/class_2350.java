// Stand-in for Minecraft's Direction: only up is used.
package net.minecraft;

public enum class_2350 {
	field_11036
}
