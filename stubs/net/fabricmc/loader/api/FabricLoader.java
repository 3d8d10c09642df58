// Stand-in for the Fabric loader's FabricLoader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
	static FabricLoader getInstance() {
		// A fixed path here, unlike Fabric's config folder under the game directory.
		return () -> Path.of("config");
	}

	Path getConfigDir();
}
