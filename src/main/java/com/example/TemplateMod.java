package com.example;

import com.example.aaa.AaaCommands;
import com.example.aaa.AaaDataStore;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateMod implements ModInitializer {
	public static final String MOD_ID = "template-mod";

	// This logger is used to write text to the console and the log file.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// The store is a single shared instance; load() empties both lists, so records live only
		// in memory and nothing from before this start remains.
		AaaDataStore dataStore = AaaDataStore.getInstance();
		dataStore.load();

		// The command tree gets the same store instance the join and disconnect listeners write
		// to, so queries see what those listeners record.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				AaaCommands.register(dispatcher, dataStore));

		// A join is stored as a login (true) and a disconnect as a logout (false), each stamped
		// with the current time.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			dataStore.logLogin(handler.player, true);
		});

		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			dataStore.logLogin(handler.player, false);
		});

		LOGGER.info("AAA command and login logging initialized.");
	}

	/**
	 * A handy method to create an Identifier with the "template-mod" namespace.
	 *
	 * @param path The path
	 * @return A new Identifier with the "template-mod" namespace and the given path
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
