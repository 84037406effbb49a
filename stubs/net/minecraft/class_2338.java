// Stand-in for Minecraft's BlockPos: a block position that is equal to and hashes like any other at the same place.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public static class_2338 method_49637(double x, double y, double z) {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public class_2338 method_10069(int dx, int dy, int dz) {
		return new class_2338(this.x + dx, this.y + dy, this.z + dz);
	}

	public int method_10264() {
		return this.y;
	}
}
