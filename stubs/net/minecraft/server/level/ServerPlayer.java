// Stand-in for Minecraft's ServerPlayer; offline mode: the id comes from the name.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;

public record ServerPlayer(String name) {
	public UUID getUUID() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public Component getName() {
		return Component.literal(name);
	}
}
