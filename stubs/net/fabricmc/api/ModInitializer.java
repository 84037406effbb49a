// Stand-in for Fabric Loader's ModInitializer: a mod's main start.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
