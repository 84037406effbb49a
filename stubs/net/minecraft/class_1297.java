// Stand-in for Minecraft's Entity: only players are made here.
package net.minecraft;

public abstract class class_1297 {
}
