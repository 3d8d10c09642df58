/*
 * Hooks the start of Commands.performCommand, so each command run through it is handed to the data
 * store before it executes, whether or not it later succeeds.
 */
package com.example.mixin;

import com.example.aaa.AaaDataStore;
import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Commands.class)
public class CommandLoggingMixin {
	@Inject(method = "performCommand", at = @At("HEAD"))
	private void aaa$logPlayerCommands(ParseResults<CommandSourceStack> parseResults, String command, CallbackInfo ci) {
		CommandSourceStack source = parseResults.getContext().getSource();
		ServerPlayer player = source.getPlayer();
		// Sources with no player, such as the console or command blocks, are not recorded.
		if (player == null) {
			return;
		}
		AaaDataStore.getInstance().logCommand(player, command);
	}
}
