// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
	public static ArgumentType<Integer> integer(int min) {
		return word -> {
			// Rejects numbers longer than nine digits and words the error its own way, unlike
			// Brigadier's integer reader.
			if (!word.matches("-?\\d{1,9}") || Integer.parseInt(word) < min) {
				throw new CommandSyntaxException("Expected an integer of at least " + min + ", found '" + word + "'");
			}
			return Integer.parseInt(word);
		};
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}
}
