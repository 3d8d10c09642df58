/*
 * Keeps an in-memory record of player commands and login/logout events in one shared instance. The
 * command mixin and the connection events fill it, and the /aaa queries read it back. Nothing is
 * persisted, and load only empties both lists. Queries filter by player UUID and an inclusive time
 * window and return entries oldest first.
 */
package com.example.aaa;

import java.time.Instant;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public final class AaaDataStore {
	private static final AaaDataStore INSTANCE = new AaaDataStore();
	// Private messaging commands are never recorded.
	private static final Set<String> PRIVATE_COMMAND_ALIASES = new HashSet<>(Set.of("msg", "tell", "w", "whisper", "m", "dm", "teammsg", "tm"));

	/**
	 * Copy-on-write lists let a query stream iterate a snapshot while new entries are appended.
	 */
	private final List<CommandEntry> commandEntries = new CopyOnWriteArrayList<>();
	private final List<LoginEntry> loginEntries = new CopyOnWriteArrayList<>();

	private AaaDataStore() {}

	public static AaaDataStore getInstance() {
		return INSTANCE;
	}

	public void load() {
		commandEntries.clear();
		loginEntries.clear();
	}

	public void logCommand(ServerPlayer player, String commandText) {
		if (commandText == null || commandText.isBlank()) {
			return;
		}
		// Example: "/Minecraft:Tell Bob hi" normalizes to "Minecraft:Tell Bob hi", and its first
		// token becomes "tell" after lowercasing and namespace stripping, so the command is
		// skipped.
		String normalized = commandText.startsWith("/") ? commandText.substring(1) : commandText;
		String firstToken = normalized.split("\\s+", 2)[0].toLowerCase().replaceFirst("^minecraft:", "");
		if (PRIVATE_COMMAND_ALIASES.contains(firstToken)) {
			return;
		}
		commandEntries.add(new CommandEntry(
				player.getUUID(),
				player.getName().getString(),
				normalized,
				Instant.now().toEpochMilli()));
	}

	public void logLogin(ServerPlayer player, boolean loggedIn) {
		loginEntries.add(new LoginEntry(
				player.getUUID(),
				player.getName().getString(),
				loggedIn,
				Instant.now().toEpochMilli()));
	}

	public List<CommandEntry> getCommandEntries(UUID playerId, Instant fromInclusive, Instant toInclusive) {
		long from = fromInclusive.toEpochMilli();
		long to = toInclusive.toEpochMilli();
		// Bounds are compared in epoch milliseconds and both ends are inclusive; the result is
		// sorted by timestamp and cannot be modified.
		return commandEntries.stream()
				.filter(entry -> entry.playerUuid().equals(playerId))
				.filter(entry -> entry.timestampEpochMillis() >= from && entry.timestampEpochMillis() <= to)
				.sorted(Comparator.comparingLong(CommandEntry::timestampEpochMillis))
				.toList();
	}

	public List<LoginEntry> getLoginEntries(UUID playerId, Instant fromInclusive, Instant toInclusive) {
		long from = fromInclusive.toEpochMilli();
		long to = toInclusive.toEpochMilli();
		return loginEntries.stream()
				.filter(entry -> entry.playerUuid().equals(playerId))
				.filter(entry -> entry.timestampEpochMillis() >= from && entry.timestampEpochMillis() <= to)
				.sorted(Comparator.comparingLong(LoginEntry::timestampEpochMillis))
				.toList();
	}

	public record CommandEntry(UUID playerUuid, String playerName, String command, long timestampEpochMillis) {}

	public record LoginEntry(UUID playerUuid, String playerName, boolean login, long timestampEpochMillis) {}
}
