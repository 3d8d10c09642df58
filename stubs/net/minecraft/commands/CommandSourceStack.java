// Stand-in for Minecraft's CommandSourceStack; no player for the console, which alone has permissions.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer) {
	public void sendSuccess(Supplier<Component> message, boolean broadcast) {
		getServer.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		getServer.sendSystemMessage(message);
	}

	/**
	 * Level ignored here; only the console passes.
	 */
	public boolean hasPermission(int level) {
		return getPlayer == null;
	}
}
