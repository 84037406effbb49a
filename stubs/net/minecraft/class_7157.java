// Stand-in for Minecraft's CommandRegistryAccess: a type only.
package net.minecraft;

/**
 * An empty class here, where Minecraft's CommandRegistryAccess is an interface.
 */
public final class class_7157 {
}
