// Stand-in for Minecraft's server and the Fabric loader: loads the mod and runs console lines.
package net.minecraft.server;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.spongepowered.asm.mixin.Mixins;

public class MinecraftServer {
	private final PrintStream out;
	private final Commands commands = new Commands();
	private final Map<String, ServerPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public MinecraftServer(PrintStream out) {
		this.out = out;
		// Commands are registered once for each server object, with null for the registry access
		// and the environment.
		CommandRegistrationCallback.EVENT.handlers.forEach(callback -> callback.register(commands.getDispatcher(), null, null));
	}

	public static void main(String[] args) {
		MinecraftServer server = new MinecraftServer(System.out);
		Scanner console = new Scanner(System.in);
		while (console.hasNextLine()) {
			server.console(console.nextLine());
		}
	}

	private record ModMetadata(Map<String, List<String>> entrypoints, List<String> mixins) {}

	// Like the real loader: once per JVM, mixin configs, then main entrypoints.
	static {
		try (var reader = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))) {
			ModMetadata mod = new Gson().fromJson(reader, ModMetadata.class);
			for (String config : mod.mixins()) {
				Mixins.addConfiguration(config);
			}
			for (String entrypoint : mod.entrypoints().get("main")) {
				((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void console(String line) {
		// A line is "join Name", "leave Name", or "Name: /command" from an online player; anything
		// else runs as a console command, so "leave Bob" for an absent Bob runs as a command and
		// fails.
		String name = line.substring(line.indexOf(' ') + 1);
		int typed = line.indexOf(": /");
		if (line.startsWith("join ")) {
			ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(new ServerPlayer(name));
			players.put(name, handler.player);
			ServerPlayConnectionEvents.JOIN.handlers.forEach(join -> join.onPlayReady(handler, null, this));
		} else if (line.startsWith("leave ") && players.containsKey(name)) {
			ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(players.remove(name));
			ServerPlayConnectionEvents.DISCONNECT.handlers.forEach(leave -> leave.onPlayDisconnect(handler, this));
		} else if (typed > 0 && players.containsKey(line.substring(0, typed))) {
			run(players.get(line.substring(0, typed)), line.substring(typed + 2));
		} else {
			run(null, line);
		}
	}

	private void run(ServerPlayer player, String command) {
		commands.performCommand(commands.getDispatcher().parse(command.replaceFirst("^/", ""), new CommandSourceStack(this, player)), command);
	}

	public ServerPlayer getPlayer(String name) {
		return players.get(name);
	}

	public void sendSystemMessage(Component message) {
		out.println(message);
	}
}
