/*
 * Registers the operator-only /aaa command (permission level 2) with two queries over the data
 * store. One prints a player's recorded commands line by line in chat. The other reports a
 * player's login/logout events in chat and exports them to a text file, with clickable links to
 * open the file or copy its path. Both executors resolve the target player and build a time
 * window, either from the optional minute arguments or from the epoch to now. They then fetch the
 * matching entries and return how many there were as the command result. All timestamps are shown
 * in UTC.
 */
package com.example.aaa;

import com.example.TemplateMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;

public final class AaaCommands {
	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss z");
	/**
	 * Compact timestamp used only in export file names, free of spaces and colons.
	 */
	private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");

	private AaaCommands() {}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher, AaaDataStore dataStore) {
		// Each query accepts just a player, or a player plus two non-negative minute counts; only
		// the two-argument form calls its executor with withRange true.
		dispatcher.register(Commands.literal("aaa").requires(source -> source.hasPermission(2))
				.then(Commands.literal("get")
						.then(Commands.literal("commands")
								.then(Commands.argument("player", EntityArgument.player())
										.executes(ctx -> executeCommandsQuery(ctx, dataStore, false))
										.then(Commands.argument("start", IntegerArgumentType.integer(0))
												.then(Commands.argument("end", IntegerArgumentType.integer(0))
														.executes(ctx -> executeCommandsQuery(ctx, dataStore, true))))))
						.then(Commands.literal("logs")
								.then(Commands.argument("player", EntityArgument.player())
										.executes(ctx -> executeLogsQuery(ctx, dataStore, false))
										.then(Commands.argument("start", IntegerArgumentType.integer(0))
												.then(Commands.argument("end", IntegerArgumentType.integer(0))
														.executes(ctx -> executeLogsQuery(ctx, dataStore, true))))))));
	}

	private static int executeCommandsQuery(CommandContext<CommandSourceStack> context, AaaDataStore dataStore, boolean withRange)
			throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		ServerPlayer target = EntityArgument.getPlayer(context, "player");
		// Without a range the window runs from the epoch to now, so every stored entry for the
		// player qualifies.
		Instant[] range = withRange ? resolveRange(context) : new Instant[] {Instant.EPOCH, Instant.now()};
		List<AaaDataStore.CommandEntry> entries = dataStore.getCommandEntries(target.getUUID(), range[0], range[1]);

		// False keeps this feedback from being broadcast to other operators; each entry is its own
		// chat line, with the slash added back because the store keeps commands without it.
		source.sendSuccess(() -> Component.literal("Found " + entries.size() + " command entries for " + target.getName().getString() + "."), false);
		for (AaaDataStore.CommandEntry entry : entries) {
			source.sendSuccess(() -> Component.literal("[" + format(entry.timestampEpochMillis()) + "] /" + entry.command()), false);
		}
		return entries.size();
	}

	private static int executeLogsQuery(CommandContext<CommandSourceStack> context, AaaDataStore dataStore, boolean withRange)
			throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		ServerPlayer target = EntityArgument.getPlayer(context, "player");
		Instant[] range = withRange ? resolveRange(context) : new Instant[] {Instant.EPOCH, Instant.now()};
		List<AaaDataStore.LoginEntry> entries = dataStore.getLoginEntries(target.getUUID(), range[0], range[1]);

		source.sendSuccess(() -> Component.literal("Found " + entries.size() + " login/logout entries for " + target.getName().getString() + "."), false);
		// The export is written even when nothing matched, which gives a file whose body is a
		// placeholder line.
		Path exportPath = exportLogs(target.getName().getString(), entries, range[0], range[1]);
		// Null means the directory or the file could not be written.
		if (exportPath != null) {
			String absolute = exportPath.toAbsolutePath().toString();
			Component openLink = Component.literal("[Open file]")
					.withStyle(style -> style.withColor(ChatFormatting.AQUA).withUnderlined(true)
							.withClickEvent(new ClickEvent.OpenFile(absolute))
							.withHoverEvent(new HoverEvent.ShowText(Component.literal(absolute))));
			Component copyLink = Component.literal("[Copy path]")
					.withStyle(style -> style.withColor(ChatFormatting.GREEN).withUnderlined(true)
							.withClickEvent(new ClickEvent.CopyToClipboard(absolute))
							.withHoverEvent(new HoverEvent.ShowText(Component.literal(absolute))));
			source.sendSuccess(() -> Component.literal("Saved log export: ")
					.append(openLink)
					.append(Component.literal(" "))
					.append(copyLink), false);
		} else {
			source.sendFailure(Component.literal("Could not save the log export."));
		}
		return entries.size();
	}

	// Both arguments are minutes before now; their order does not matter.
	private static Instant[] resolveRange(CommandContext<CommandSourceStack> context) {
		int startMinutesAgo = IntegerArgumentType.getInteger(context, "start");
		int endMinutesAgo = IntegerArgumentType.getInteger(context, "end");
		// Example: start 30 and end 10 give newer 10 and older 30, so the window runs from now
		// minus 1800 s to now minus 600 s.
		int newer = Math.min(startMinutesAgo, endMinutesAgo);
		int older = Math.max(startMinutesAgo, endMinutesAgo);

		Instant now = Instant.now();
		// The long literal makes the multiplication long, so large minute counts cannot overflow
		// int.
		Instant from = now.minusSeconds(older * 60L);
		Instant to = now.minusSeconds(newer * 60L);
		return new Instant[] {from, to};
	}

	private static String format(long epochMillis) {
		// Fixing UTC keeps chat and export times independent of the server's zone.
		return FORMATTER.format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.of("UTC")));
	}

	private static Path exportLogs(String playerName, List<AaaDataStore.LoginEntry> entries, Instant from, Instant to) {
		Path exportDir = FabricLoader.getInstance().getConfigDir().resolve(TemplateMod.MOD_ID).resolve("exports");
		try {
			Files.createDirectories(exportDir);
		} catch (IOException ignored) {
			return null;
		}

		// The file header keeps the raw name; only the file name uses the sanitized form.
		String safePlayer = sanitizeFilename(playerName);
		// This stamp uses the system default zone, unlike the UTC times inside the file.
		String stamp = FILE_TIME.format(LocalDateTime.now());
		Path output = exportDir.resolve("logs_" + safePlayer + "_" + stamp + ".txt");
		List<String> lines = new ArrayList<>();
		lines.add("AAA Login/Logout Export");
		lines.add("Player: " + playerName);
		lines.add("From: " + format(from.toEpochMilli()));
		lines.add("To: " + format(to.toEpochMilli()));
		lines.add("");

		if (entries.isEmpty()) {
			lines.add("No login/logout entries found in this range.");
		} else {
			for (AaaDataStore.LoginEntry entry : entries) {
				String action = entry.login() ? "logged in" : "logged out";
				lines.add("[" + format(entry.timestampEpochMillis()) + "] " + action);
			}
		}

		try {
			// CREATE_NEW refuses to overwrite, so a second export for the same player within the
			// same second fails and returns null.
			Files.write(output, lines, StandardOpenOption.CREATE_NEW);
			return output;
		} catch (IOException ignored) {
			return null;
		}
	}

	private static String sanitizeFilename(String input) {
		// Example: "Steve Bob!" becomes "steve_bob_", since every character outside lowercase
		// letters, digits, dot, underscore and hyphen turns into an underscore.
		String lowered = input.toLowerCase(Locale.ROOT);
		return lowered.replaceAll("[^a-z0-9._-]", "_");
	}
}
