// Stand-in for Minecraft's PlayerInput: whether Jump (comp_3163) and Shift (comp_3164) are held.
package net.minecraft;

public record class_10185(boolean comp_3163, boolean comp_3164) {
}
