// Stand-in for the Fabric loader's FabricLoader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return () -> Path.of("config"); // as on a server, under the working directory
	}

	Path getConfigDir();
}
