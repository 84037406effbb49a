// Stand-in for Fabric Loader's ClientModInitializer: a mod's start on a game client.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
