// Stand-in for Minecraft's DamageSource: a type only.
package net.minecraft;

public final class class_1282 {
}
