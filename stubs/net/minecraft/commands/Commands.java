// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.CommandNode;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import org.spongepowered.asm.mixin.Mixins;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static CommandNode<CommandSourceStack> literal(String name) {
		return new CommandNode<>(name, null);
	}

	public static CommandNode<CommandSourceStack> argument(String name, ArgumentType<?> type) {
		return new CommandNode<>(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public void performCommand(ParseResults<CommandSourceStack> parseResults, String command) {
		Mixins.injectHead(Commands.class, "performCommand", parseResults, command);
		try {
			dispatcher.execute(parseResults);
		} catch (CommandSyntaxException e) {
			// Only syntax errors are caught, and only their bare message is sent; Minecraft also
			// reports other exceptions and shows where the input failed.
			parseResults.getContext().getSource().sendFailure(Component.literal(e.getMessage()));
		}
	}
}
